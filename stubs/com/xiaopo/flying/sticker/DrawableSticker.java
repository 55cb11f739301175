// Stand-in for the sticker library com.xiaopo.flying.sticker: a sticker showing a drawable.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Sizes never go below 1 here, while the library returns the drawable's intrinsic size unchanged,
 * even -1.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() { return Math.max(1, drawable.getIntrinsicWidth()); }

    @Override
    public int getHeight() { return Math.max(1, drawable.getIntrinsicHeight()); }

    @Override
    public void draw(Canvas canvas) { drawable.draw(canvas); }
}
