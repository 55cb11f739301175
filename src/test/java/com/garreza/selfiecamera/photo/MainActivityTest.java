/*
 * Robolectric tests of MainActivity's pick flow; ImageEditorTest also uses them to open the
 * editor. pick starts the screen, taps Gallery, checks that the picker asks for images and feeds
 * it a result. pickPhoto writes a real PNG and picks it by file URI. The tests then check which
 * activity, if any, started and which toast showed.
 */
package com.garreza.selfiecamera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the launcher screen, taps Gallery and hands back the picker's result.
     */
    static Intent pick(int resultCode, Intent data) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnGallery).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        shadowOf(main).receiveResult(picker, resultCode, data);
        // Returns the activity that the result started, or null when the screen stayed where it
        // was.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Picks a 400x200 photo written here, as the gallery hands it back.
     */
    static Intent pickPhoto() throws Exception {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        // With one uniform colour, every pixel stays 0xFF3366CC after scaling, whatever the ratio.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the result and the colour
            // survives exactly.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The content resolver opens a file URI just as it would a gallery URI.
        return pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void pickedPhotoOpensEditorScaledToScreen() throws Exception {
        Intent started = pickPhoto();
        assertEquals(ImageEditor.class.getName(), started.getComponent().getClassName());
        // A fresh MainActivity gives the display metrics that the picking one used.
        DisplayMetrics metrics = Robolectric.setupActivity(MainActivity.class).getResources().getDisplayMetrics();
        // This is the same fit-to-screen ratio as onActivityResult. On a portrait screen a 2:1
        // photo is limited by width, so its width becomes the screen's width.
        float ratio = Math.min(metrics.widthPixels / 400f, metrics.heightPixels / 200f);
        assertEquals(Math.round(400 * ratio), MainActivity.scaled.getWidth());
        assertEquals(Math.round(200 * ratio), MainActivity.scaled.getHeight());
        assertEquals(0xFF3366CC, MainActivity.scaled.getPixel(0, 0));
    }

    @Test
    public void cancelledPickOrNoImageOpensNothing() throws Exception {
        // A cancelled result with no data shows the no-photo toast and starts nothing.
        assertNull(pick(Activity.RESULT_CANCELED, null));
        assertEquals("No photo was picked", ShadowToast.getTextOfLatestToast());
        File text = File.createTempFile("notes", ".txt");
        text.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // A text file opens but does not decode, so with RESULT_OK the not-an-image toast shows
        // instead.
        assertNull(pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text))));
        assertEquals("That file is not an image", ShadowToast.getTextOfLatestToast());
    }
}
