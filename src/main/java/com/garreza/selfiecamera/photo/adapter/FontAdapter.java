/*
 * Lists font family names, each drawn in its own family. A tap stores that family as
 * Constants.defaultFont and asks the editor to rebuild the selected text sticker with it.
 * onItemClick is overridden without calling super, so taps never reach the item click callback.
 */
package com.garreza.selfiecamera.photo.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.garreza.selfiecamera.photo.ImageEditor;
import com.garreza.selfiecamera.photo.R;
import com.garreza.selfiecamera.photo.utils.Constants;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Each cell names a font family in its own face; a tap restyles the selected text with it.
 */
public class FontAdapter extends ItemAdapter {
    private final String[] fonts;
    private final StickerView stickerView;

    public FontAdapter(Activity activity, String[] fonts, StickerView stickerView) {
        super(activity, R.layout.item_text);
        this.fonts = fonts;
        this.stickerView = stickerView;
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    @Override
    void bind(View view, int position) {
        TextView text = (TextView) view;
        text.setText(fonts[position]);
        text.setTypeface(Typeface.create(fonts[position], Typeface.NORMAL));
    }

    @Override
    void onItemClick(int position) {
        // Set before changeTextSticker because the rebuilt sticker takes its face from
        // Constants.defaultFont.
        Constants.defaultFont = Typeface.create(fonts[position], Typeface.NORMAL);
        ((ImageEditor) activity).changeTextSticker(activity, stickerView);
    }
}
