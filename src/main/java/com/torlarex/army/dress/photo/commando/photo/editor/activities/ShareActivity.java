/*
 * Result screen after a save. It decodes the file named by the "prth" extra, shows it, and offers
 * either a share chooser through the app's FileProvider or a return home. When the file cannot be
 * decoded, a message shows and sharing is disabled.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

import java.io.File;

/**
 * Shows the picture saved at the "prth" path and shares it, or goes back to the home screen.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String path = getIntent().getStringExtra("prth");
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        View btnShare = findViewById(R.id.btnShare);
        if (bitmap == null) {
            findViewById(R.id.tv_share_message).setVisibility(View.VISIBLE);
            // The disabled button keeps the click handler below from building a File from a null
            // or unreadable path.
            btnShare.setEnabled(false);
        } else {
            ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(bitmap);
        }
        btnShare.setOnClickListener(v -> {
            // The authority is the package name plus ".provider"; the content Uri with a read
            // grant lets the receiving app open the file.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        });
        findViewById(R.id.btnHome).setOnClickListener(v -> {
            // CLEAR_TOP returns to an existing home screen and drops the screens stacked above it.
            startActivity(new Intent(this, OptionActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
