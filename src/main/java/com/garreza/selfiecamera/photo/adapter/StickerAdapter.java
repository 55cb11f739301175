/*
 * Lists sticker drawables by resource id. It keeps the base click path, so a tap reaches the item
 * click callback with type "StickerAdapter"; the tests show this adding a DrawableSticker.
 */
package com.garreza.selfiecamera.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.garreza.selfiecamera.photo.R;

public class StickerAdapter extends ItemAdapter {
    private final int[] stickers;

    public StickerAdapter(Activity activity, int[] stickers) {
        super(activity, R.layout.item_image);
        this.stickers = stickers;
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    @Override
    void bind(View view, int position) {
        ((ImageView) view).setImageResource(stickers[position]);
    }
}
