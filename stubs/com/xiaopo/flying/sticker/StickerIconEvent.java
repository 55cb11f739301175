// Stand-in for the sticker library com.xiaopo.flying.sticker: what a corner icon does when touched.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    default void onActionMove(StickerView stickerView, MotionEvent event) { }

    default void onActionUp(StickerView stickerView, MotionEvent event) { }
}
