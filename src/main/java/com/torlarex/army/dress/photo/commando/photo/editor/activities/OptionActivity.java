/*
 * Home screen that starts the editing flow. A gallery pick is decoded at screen size, handed to
 * MainActivity through its static setter, and MainActivity then opens. The language button opens
 * LanguageSelectActivity in settings mode, and this screen rebuilds itself when a change is
 * reported. Ads load only when the consent manager held by BaseActivity allows a request.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.ad.AperoAds;
import com.torlarex.army.dress.photo.commando.photo.editor.ad.ExitDialogNative;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Const;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;

/**
 * Home: picks a face photo from the gallery for the suit screen, opens the language choice, and
 * on Back offers to exit. Opened with "isShowAds", it loads the home interstitial once ads may be
 * requested.
 */
public class OptionActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell the two returning screens apart.
     */
    private static final int PICK_IMAGE = 1;
    private static final int SELECT_LANGUAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        if (getIntent().getBooleanExtra(Const.SHOW_ADS, false)) {
            // The interstitial loads only in the success callback; a consent form error is ignored
            // and no ad loads.
            googleMobileAdsConsentManager.canRequestAd(this,
                    () -> AperoAds.getInstance().loadHomeScreenInterstitialAd(this), formError -> {
                    });
        }
        findViewById(R.id.btnPickPhoto).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
        findViewById(R.id.btnLanguage).setOnClickListener(v -> startActivityForResult(
                new Intent(this, LanguageSelectActivity.class).putExtra(Const.IS_FROM_SETTINGS, true), SELECT_LANGUAGE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            Bitmap bitmap = null;
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                try {
                    // Decoded to fit the screen's pixel size; a thrown failure leaves bitmap null.
                    bitmap = Constant.getBitmapFromUri(this, data.getData(), metrics.widthPixels, metrics.heightPixels);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Null covers every failed case: a cancelled pick, missing data or a failed decode.
            if (bitmap == null) {
                Toast.makeText(this, R.string.no_photo, Toast.LENGTH_SHORT).show();
                return;
            }
            // The face must be stored before MainActivity starts, because it goes through a static
            // setter and not through the Intent.
            MainActivity.setFaceBitmap(bitmap);
            startActivity(new Intent(this, MainActivity.class));
        } else if (requestCode == SELECT_LANGUAGE && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("languageChanged", false)) {
            // Recreating runs BaseActivity.onCreate again, and its updateLanguage applies the
            // newly saved language to this screen.
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back alone does not finish the screen; the exit dialog handles
        // leaving.
        new ExitDialogNative().show(getSupportFragmentManager(), "exit");
    }
}
