package com.garreza.selfiecamera.photo;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the app's screens: the app's normal and bold faces.
 */
public class BaseActivity extends Activity {

    /**
     * Sets the normal face on every TextView (Buttons and EditTexts too) in the tree.
     */
    public void setMyFontNormal(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
        }
    }

    public Typeface setBoldFont() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
