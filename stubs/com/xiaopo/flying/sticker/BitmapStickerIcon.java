// Stand-in for the sticker library com.xiaopo.flying.sticker: an icon on a corner of the selected sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    // Values index the corners of Sticker.getMappedCorners().
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, RIGHT_BOTOM = 3;

    final Drawable drawable;
    final int gravity;
    StickerIconEvent event = (view, e) -> { };

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity & 3;
    }

    public void setIconEvent(StickerIconEvent event) { if (event != null) this.event = event; }

    void draw(Canvas canvas, float x, float y, int radius) {
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() / 2 : radius;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() / 2 : radius;
        drawable.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
        drawable.draw(canvas);
    }
}
