/*
 * Shows the image file whose path arrives in the "inputUrl" extra. On Share, it offers that file
 * to other apps through a chooser. FileProvider turns the file into a content URI, so receivers
 * read it through this app's provider rather than by path.
 */
package com.garreza.selfiecamera.photo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows the saved picture and offers it to other apps.
 */
public class ShareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setMyFontNormal(findViewById(R.id.main));
        final File file = new File(getIntent().getStringExtra("inputUrl"));
        ImageView imgShare = findViewById(R.id.imgShare);
        imgShare.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The authority must match the provider that this app declares, package name plus
                // ".provider". The read flag lets the chosen app open the URI.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        });
    }
}
