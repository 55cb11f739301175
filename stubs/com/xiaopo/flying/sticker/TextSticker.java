// Stand-in for the sticker library com.xiaopo.flying.sticker: a sticker showing text in a fixed box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width, height;
    private final float sp;
    private CharSequence text = "";
    private Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;
    private Typeface typeface;

    /**
     * The text box here is a fixed 300 x 150 dp, while the library sizes it from a background
     * drawable.
     */
    public TextSticker(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = Math.round(300 * dm.density);
        height = Math.round(150 * dm.density);
        sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, dm);
        paint.setTextSize(24 * sp);
    }

    /**
     * These setters return nothing here, while the library's return the sticker for chaining.
     */
    public void setText(CharSequence text) { this.text = text == null ? "" : text; }

    public CharSequence getText() { return text; }

    public void setTextColor(int color) { paint.setColor(color); }

    public int getTextColor() { return paint.getColor(); }

    public void setTextAlign(Layout.Alignment align) { this.align = align; }

    public Layout.Alignment getTextAlign() { return align; }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(typeface);
    }

    public Typeface getTypeface() { return typeface; }

    // Largest text size in 10..100 sp whose layout fits the box.
    public void resizeText() {
        float lo = 10 * sp, hi = 100 * sp;
        while (hi - lo > 0.5f) {
            paint.setTextSize((lo + hi) / 2);
            if (layout().getHeight() <= height) lo = paint.getTextSize();
            else hi = paint.getTextSize();
        }
        paint.setTextSize(lo);
    }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }

    @Override
    public void draw(Canvas canvas) {
        StaticLayout layout = layout();
        canvas.save();
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private StaticLayout layout() {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(align == null ? Layout.Alignment.ALIGN_CENTER : align).build();
    }
}
