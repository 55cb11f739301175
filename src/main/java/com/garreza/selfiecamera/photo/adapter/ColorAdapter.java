/*
 * Lists colour swatches. A tap stores the chosen colour as Constants.defaultColor and asks the
 * editor to rebuild the selected text sticker, which picks up the new colour.
 */
package com.garreza.selfiecamera.photo.adapter;

import android.app.Activity;
import android.view.View;

import com.garreza.selfiecamera.photo.ImageEditor;
import com.garreza.selfiecamera.photo.R;
import com.garreza.selfiecamera.photo.utils.Constants;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Each cell is a swatch; a tap recolours the selected text.
 */
public class ColorAdapter extends ItemAdapter {
    private final int[] colors;
    private final StickerView stickerView;

    public ColorAdapter(Activity activity, int[] colors, StickerView stickerView) {
        super(activity, R.layout.item_image);
        this.colors = colors;
        this.stickerView = stickerView;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    void bind(View view, int position) {
        view.setBackgroundColor(colors[position]);
    }

    @Override
    void onItemClick(int position) {
        // The colour is stored before changeTextSticker because the rebuilt text reads it from
        // Constants. Super is never called, so this list never uses the item click callback.
        Constants.defaultColor = colors[position];
        ((ImageEditor) activity).changeTextSticker(activity, stickerView);
    }
}
