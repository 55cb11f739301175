package com.garreza.selfiecamera.photo.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on: one finger drags it, two fingers pinch-scale it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final boolean isTranslateEnabled;
    private final boolean isScaleEnabled;
    private float lastX = Float.NaN, lastY;
    private float startSpan, startScale;

    public MultiTouchListener(boolean isRotateEnabled, boolean isTranslateEnabled, boolean isScaleEnabled) {
        this.isTranslateEnabled = isTranslateEnabled;
        this.isScaleEnabled = isScaleEnabled;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (isScaleEnabled && startSpan > 0) {
                        float scale = startScale * span(event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (isTranslateEnabled && !Float.isNaN(lastX)) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // Raw coordinates do not shift as the view moves under the finger. After a finger leaves,
        // the one tracked may be another, so the next move starts afresh.
        lastX = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? Float.NaN : event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
