// Stand-in for the sticker library com.xiaopo.flying.sticker: the view that shows and moves stickers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);
        void onStickerClicked(@NonNull Sticker sticker);
        void onStickerDeleted(@NonNull Sticker sticker);
        void onStickerDragFinished(@NonNull Sticker sticker);
        void onStickerTouchedDown(@NonNull Sticker sticker);
        void onStickerZoomFinished(@NonNull Sticker sticker);
        void onStickerFlipped(@NonNull Sticker sticker);
        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconRadius, touchSlop;
    OnStickerOperationListener listener;
    private Sticker current, lastClicked;
    private BitmapStickerIcon activeIcon;
    private boolean locked, constrained, moved;
    private float lastX, lastY;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = Math.round(24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Before layout, this stub leaves the sticker at the origin and unscaled. The library waits
     * for layout, then centres the sticker and scales it to fit the view.
     */
    public StickerView addSticker(Sticker sticker) {
        sticker.matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f,
                    (getHeight() - sticker.getHeight()) / 2f);
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
        return this;
    }

    public boolean replace(Sticker sticker) {
        if (current == null || sticker == null) return false;
        if (sticker != current) {
            sticker.matrix.set(current.matrix);
            sticker.flipped = current.flipped;
            stickers.set(stickers.indexOf(current), sticker);
            current = sticker;
        }
        invalidate();
        return true;
    }

    /**
     * This returns nothing here, while the library's version returns whether a sticker was
     * removed.
     */
    public void removeCurrentSticker() {
        Sticker s = current;
        if (s == null) return;
        stickers.remove(s);
        current = null;
        invalidate();
        if (listener != null) listener.onStickerDeleted(s);
    }

    /**
     * The library's version takes a flip direction, while this stub only mirrors horizontally.
     */
    public void flipCurrentSticker() {
        if (current == null) return;
        current.flipped = !current.flipped;
        invalidate();
        if (listener != null) listener.onStickerFlipped(current);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) { this.locked = locked; }

    public void setConstrained(boolean constrained) { this.constrained = constrained; }

    public void setOnStickerOperationListener(OnStickerOperationListener l) { listener = l; }

    public int getStickerCount() { return stickers.size(); }

    public Sticker getCurrentSticker() { return current; }

    // May run off the UI thread, as a save task does.
    public Bitmap createBitmap() {
        current = null;
        postInvalidate();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker s : stickers) s.render(canvas);
        if (current == null) return;
        float[] c = current.getMappedCorners();
        Path border = new Path();
        border.moveTo(c[0], c[1]);
        border.lineTo(c[2], c[3]);
        border.lineTo(c[6], c[7]);
        border.lineTo(c[4], c[5]);
        border.close();
        canvas.drawPath(border, borderPaint);
        for (BitmapStickerIcon i : icons) i.draw(canvas, c[i.gravity * 2], c[i.gravity * 2 + 1], iconRadius);
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (current == null) return null;
        float[] c = current.getMappedCorners();
        for (BitmapStickerIcon i : icons) {
            if (Math.hypot(x - c[i.gravity * 2], y - c[i.gravity * 2 + 1]) <= iconRadius) return i;
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIcon = findIcon(x, y);
                if (activeIcon != null) {
                    activeIcon.event.onActionDown(this, event);
                    return true;
                }
                current = findSticker(x, y);
                invalidate();
                if (current == null) return false;
                lastX = x;
                lastY = y;
                moved = false;
                if (listener != null) listener.onStickerTouchedDown(current);
                if (current == lastClicked
                        && event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    lastClicked = null;
                    if (listener != null) listener.onStickerDoubleTapped(current);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null) {
                    activeIcon.event.onActionMove(this, event);
                } else if (current != null && (moved || Math.hypot(x - lastX, y - lastY) > touchSlop)) {
                    moved = true;
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activeIcon != null) {
                    activeIcon.event.onActionUp(this, event);
                } else if (current != null && moved) {
                    if (listener != null) listener.onStickerDragFinished(current);
                } else if (current != null) {
                    lastClicked = current;
                    lastClickTime = event.getEventTime();
                    if (listener != null) listener.onStickerClicked(current);
                }
                activeIcon = null;
                break;
        }
        return true;
    }

    private void drag(float dx, float dy) {
        if (constrained) {
            PointF c = current.getMappedCenter();
            dx = Math.max(0, Math.min(getWidth(), c.x + dx)) - c.x;
            dy = Math.max(0, Math.min(getHeight(), c.y + dy)) - c.y;
        }
        current.matrix.postTranslate(dx, dy);
        invalidate();
    }
}
