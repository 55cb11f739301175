/*
 * Lets the user pick an image through the system content picker, decodes it, scales it to fit the
 * display and opens ImageEditor. onCreate only wires the Gallery button. The work happens in
 * onActivityResult: it either shows a toast and stays on this screen, or fills scaled and then
 * starts the editor, which reads it.
 */
package com.garreza.selfiecamera.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

/**
 * The start screen: picks a photo from the gallery and opens the editor on it.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * Request code that onActivityResult checks first, so results of other requests are passed
     * over.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * The picked photo, scaled to fit the screen; ImageEditor shows it.
     */
    public static Bitmap scaled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setMyFontNormal(findViewById(R.id.main));
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        Bitmap bitmap = null;
        // A cancelled pick or a result without a URI leaves bitmap null. decodeStream also returns
        // null for data that is not an image, and a stream that fails to open is logged and ends
        // the same way.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult: " + e);
            }
        }
        if (bitmap == null) {
            // RESULT_OK with no bitmap means the chosen file did not decode; any other result code
            // means nothing was picked.
            Toast.makeText(this, resultCode == RESULT_OK ? R.string.not_image : R.string.no_image,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The smaller ratio fits the whole photo on the screen with its aspect kept: a 400x200
        // photo on a 1080x1920 screen gives min(2.7, 9.6) = 2.7, so 1080x540.
        float ratio = Math.min((float) metrics.widthPixels / bitmap.getWidth(),
                (float) metrics.heightPixels / bitmap.getHeight());
        // Each side is kept at least 1 because a bitmap cannot have a zero size: a 1x10000 photo
        // on that screen gives ratio 0.192, and its width would round to 0.
        scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        startActivity(new Intent(this, ImageEditor.class));
    }
}
