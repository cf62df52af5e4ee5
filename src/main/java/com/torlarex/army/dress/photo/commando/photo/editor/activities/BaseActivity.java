package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlarex.army.dress.photo.commando.photo.editor.ad.GoogleMobileAdsConsentManager1;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.PreferenceUtil;

import java.util.Locale;

/**
 * Base of every screen: opens it in the chosen language and holds the consent manager that the
 * screens ask before loading ads.
 */
public class BaseActivity extends AppCompatActivity {
    public GoogleMobileAdsConsentManager1 googleMobileAdsConsentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLanguage();
        googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager1(this);
    }

    /**
     * Applies the saved language code, when there is one, as the default Locale and to the
     * resources' configuration.
     */
    public void updateLanguage() {
        String languageCode = new PreferenceUtil(this).getLanguageCode();
        if (languageCode == null || languageCode.isEmpty()) {
            return;
        }
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
