/*
 * Entry screen that waits for consent gathering, then routes once and finishes.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torlarex.army.dress.photo.commando.photo.editor.utils.Const;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.PreferenceUtil;

/**
 * Launcher: gathers consent, then opens the language screen on first run, then the home screen,
 * or the permission screen while the permissions are missing.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleMobileAdsConsentManager.gatherConsent(this, error -> {
            // A consent error is only logged; the routing below runs whatever the outcome.
            if (error != null) {
                Log.e("SplashActivity", "Consent not gathered: " + error);
            }
            // An empty saved language code marks the first run, which goes to language selection
            // before any permission check.
            if (new PreferenceUtil(this).getLanguageCode().isEmpty()) {
                startActivity(new Intent(this, LanguageSelectActivity.class));
            } else if (Constant.isAllPermissionGranted(this)) {
                startActivity(new Intent(this, OptionActivity.class).putExtra(Const.SHOW_ADS, true));
            } else {
                startActivity(new Intent(this, PermissionActivity.class));
            }
            // Finishing keeps the splash out of the back stack.
            finish();
        });
    }
}
