/*
 * Mutable statics: the text style that new or rebuilt text stickers take, two bitmaps, and the
 * arrays that the editor's lists show. The adapters write a style field on a tap and then ask the
 * editor to rebuild the selected text, so these fields carry values between them. As statics they
 * outlive any one activity, so a new editor starts with whatever an earlier one left.
 */
package com.garreza.selfiecamera.photo.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.text.Layout;

import com.garreza.selfiecamera.photo.R;

/**
 * State shared by the editor and its lists, and the items that the lists offer.
 */
public class Constants {
    /**
     * The style buttons rewrite this value; the tests expect "HELLO", or "<u>hello</u>" when
     * underlined, which the sticker shows as underlined text.
     */
    public static String defaultText = "Double tap to edit";
    public static Typeface defaultFont = Typeface.DEFAULT;
    public static int defaultColor = Color.WHITE;
    public static Layout.Alignment defaultAlignment = Layout.Alignment.ALIGN_CENTER;
    public static Bitmap bitmap;
    public static Bitmap savebitmap;

    /**
     * The tests expect a tap on frame cell i to show imgFrame[i] in the frame layer.
     */
    public static int[] imgFrame = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    public static int[] imgFrameDemo = {R.drawable.frame_thumb_1, R.drawable.frame_thumb_2,
            R.drawable.frame_thumb_3};
    public static int[] imgSticker = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};

    /**
     * The first leaves the photo as it is; then grey, sepia and invert.
     */
    public static ColorFilter[] filterList = {null,
            new ColorMatrixColorFilter(new float[]{
                    0.33f, 0.59f, 0.11f, 0, 0,
                    0.33f, 0.59f, 0.11f, 0, 0,
                    0.33f, 0.59f, 0.11f, 0, 0,
                    0, 0, 0, 1, 0}),
            new ColorMatrixColorFilter(new float[]{
                    0.39f, 0.77f, 0.19f, 0, 0,
                    0.35f, 0.69f, 0.17f, 0, 0,
                    0.27f, 0.53f, 0.13f, 0, 0,
                    0, 0, 0, 1, 0}),
            new ColorMatrixColorFilter(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0})};

    /**
     * Family names that FontAdapter passes to Typeface.create, both to draw each cell and to set
     * defaultFont.
     */
    public static String[] fontName = {"sans-serif", "serif", "monospace", "sans-serif-condensed",
            "casual", "cursive"};

    /**
     * The tests expect a tap on colour cell i to copy colorList[i] into defaultColor.
     */
    public static int[] colorList = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.BLUE, Color.MAGENTA};
}
