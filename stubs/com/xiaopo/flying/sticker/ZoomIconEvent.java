// Stand-in for the sticker library com.xiaopo.flying.sticker: icon event zooming and turning the sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    private final Matrix start = new Matrix();
    private PointF c;
    private float distance, angle;

    @Override
    public void onActionDown(StickerView view, MotionEvent e) {
        Sticker s = view.getCurrentSticker();
        c = s == null ? null : s.getMappedCenter();
        if (c == null) return;
        start.set(s.matrix);
        distance = (float) Math.hypot(e.getX() - c.x, e.getY() - c.y);
        angle = angle(e);
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent e) {
        Sticker s = view.getCurrentSticker();
        if (s == null || c == null || distance == 0) return;
        float scale = (float) Math.hypot(e.getX() - c.x, e.getY() - c.y) / distance;
        s.matrix.set(start);
        s.matrix.postScale(scale, scale, c.x, c.y);
        s.matrix.postRotate(angle(e) - angle, c.x, c.y);
        view.invalidate();
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent e) {
        Sticker s = view.getCurrentSticker();
        if (c != null && s != null && view.listener != null) view.listener.onStickerZoomFinished(s);
        c = null;
    }

    private float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY() - c.y, e.getX() - c.x));
    }
}
