/*
 * Permission gate before the home screen. The button asks for the set of media permissions that
 * suits the device's API level. The result callback opens OptionActivity with ads enabled, but
 * only when Constant.isAllPermissionGranted agrees.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Const;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;

/**
 * Asks for the permissions that Constant.isAllPermissionGranted checks; once they are granted
 * the home screen opens. Refused, the screen stays and its button asks again.
 */
public class PermissionActivity extends BaseActivity {
    private static final int REQUEST_PERMISSIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.btnAllow).setOnClickListener(v -> {
            // From TIRAMISU on, reading images needs READ_MEDIA_IMAGES; older versions use the
            // storage read and write permissions.
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                    : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success is judged by Constant.isAllPermissionGranted, not by grantResults, so the screen
        // moves on only when that check passes.
        if (requestCode == REQUEST_PERMISSIONS && Constant.isAllPermissionGranted(this)) {
            Intent intent = new Intent(this, OptionActivity.class);
            // CLEAR_TOP together with finish leaves no permission screen under home, so Back from
            // home cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Const.SHOW_ADS, true);
            startActivity(intent);
            finish();
        }
    }
}
