/*
 * Lets the user pick the app language from a fixed list of fifteen, stores the choice through
 * PreferenceUtil and applies it with updateLanguage. The flag isFromSetting, read from the intent,
 * decides both the back behaviour and where the screen goes next: on first run it moves on to
 * OptionActivity or PermissionActivity depending on permissions, while from settings it finishes
 * and reports whether the stored code changed. The list marks the saved language as selected and
 * moves the system language, or English as a fallback, to the top. A native ad is shown from a
 * preloaded instance when one exists, otherwise loaded on demand.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.ads.AperoAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.ad.AdEventListener;
import com.torlarex.army.dress.photo.commando.photo.editor.ad.AperoAds;
import com.torlarex.army.dress.photo.commando.photo.editor.adapters.LanguageSelectionAdapter;
import com.torlarex.army.dress.photo.commando.photo.editor.model.Language;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSelectActivity extends BaseActivity {

    /**
     * True when opened from settings; then the back button is shown and the screen returns a
     * result instead of moving on.
     */
    private boolean isFromSetting = false;
    private PreferenceUtil preferenceUtil;
    ImageView backButton;

    private FrameLayout adContainer;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Stored language at start, compared in gotoFinalActivity to detect a change.
     */
    private String languageCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_language_select);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.enable_color));
        }
        if (getIntent() != null) {
            final boolean isShowAds = getIntent().getBooleanExtra("isShowAds", false);
            if (isShowAds) {
                showAds();
            }
        }
        isFromSetting = getIntent().getBooleanExtra("isFromSetting", false);
        boolean isShowAds = getIntent().getBooleanExtra("isShowAds", false);
        adContainer = findViewById(R.id.adContainer);
        shimmerFrameLayout = findViewById(R.id.shimmerLay);
        backButton = findViewById(R.id.backButton);

        loadNativeAD();
        preferenceUtil = new PreferenceUtil(this);
        // languageCode and savedLang read the same preference; savedLang alone may be replaced by
        // the current configuration locale when it is empty.
        languageCode = preferenceUtil.getLanguageCode();
        String savedLang = preferenceUtil.getLanguageCode();
        String systemLang = Locale.getDefault().getLanguage();
        if (savedLang == null || savedLang.trim().isEmpty()) {
            try {
                savedLang = getResources().getConfiguration().locale.getLanguage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        List<Language> languageList = new ArrayList<>();
        languageList.add(new Language("English", "en", R.drawable.ic_language_english));
        languageList.add(new Language("Spanish", "es", R.drawable.ic_spain__flag));
        languageList.add(new Language("Hindi", "hi", R.drawable.ic_india_flag));
        languageList.add(new Language("French", "fr", R.drawable.ic_france));
        languageList.add(new Language("Chinese", "zh", R.drawable.ic_lang_china));
        languageList.add(new Language("Arabic", "ar", R.drawable.ic_lang_arabic));
        languageList.add(new Language("Russian", "ru", R.drawable.ic_lang_russia));
        languageList.add(new Language("Portuguese", "pt", R.drawable.ic_portugal_flag));
        languageList.add(new Language("Italian", "it", R.drawable.ic_lang_italian));
        languageList.add(new Language("Bengali", "bn", R.drawable.ic_lang_bangla));
        languageList.add(new Language("German", "de", R.drawable.ic_lang_german));
        languageList.add(new Language("Japanese", "ja", R.drawable.ic_lang_japan));
        languageList.add(new Language("Urdu", "ur", R.drawable.ic_lang_urdu));
        languageList.add(new Language("Persian", "fa", R.drawable.ic_lang_persian));
        languageList.add(new Language("Malaysian", "ms", R.drawable.ic_lang_malay));

        Language selectedLanguage = null;
        boolean languageSelected = false;

        if (savedLang != null && !savedLang.trim().isEmpty()) {
            // Marks the language equal to savedLang as selected and the rest unselected, and
            // separately remembers the one matching the system language for moving to the top. For
            // example saved "fr" and system "de" select French and put German first. This runs
            // only when savedLang is non-empty.
            for (Language language : languageList) {
                if (savedLang.equals(language.getLanguageCode())) {
                    language.setSelected(true);
                    languageSelected = true;
                } else {
                    language.setSelected(false);
                }
                if (systemLang != null && !systemLang.trim().isEmpty() && systemLang.equals(language.getLanguageCode())) {
                    selectedLanguage = language;
                }
            }
        }
        // Fall back to English when no saved language matched
        if (!languageSelected) {
            // When English is chosen here, it also replaces any system-language match as the item
            // moved to the top.
            for (Language language : languageList) {
                if (language.getLanguageCode().equals("en")) {
                    language.setSelected(true);
                    selectedLanguage = language;
                    break;
                }
            }
        }
        if (selectedLanguage != null) {
            // Moves the chosen item to index 0 while keeping the rest in their order.
            languageList.remove(selectedLanguage);
            languageList.add(0, selectedLanguage);
        }

        RecyclerView rvLanguages = findViewById(R.id.listLanguages);
        rvLanguages.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        LanguageSelectionAdapter adapter = new LanguageSelectionAdapter(this, languageList);
        rvLanguages.setAdapter(adapter);

        findViewById(R.id.imgRight).setOnClickListener(v -> {
            Language item = adapter.getSelectedItem();
            if (item != null) {
                // With no selection the stored code becomes an empty string; the choice is applied
                // before leaving.
                preferenceUtil.setLanguageCode(item.getLanguageCode());
            } else {
                preferenceUtil.setLanguageCode("");
            }
            updateLanguage();
            gotoFinalActivity();
        });


        if (!isFromSetting) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void gotoFinalActivity() {
        // On first run this moves on to the next screen. From settings it sets RESULT_OK with
        // languageChanged only when the stored code differs from the one read at start, for
        // example "en" then "es"; otherwise it finishes with no result set.
        if (!isFromSetting) {
            launchNextScreen();
        } else {
            String afterLang = preferenceUtil.getLanguageCode();
            if (afterLang != null && !afterLang.equals(languageCode)) {
                Intent intent = new Intent();
                intent.putExtra("languageChanged", true);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFromSetting) {
            // On first run back closes the whole task rather than returning to an earlier screen.
            finishAndRemoveTask();
        } else {
            gotoFinalActivity();
        }
    }

    private void loadNativeAD() {
        if (Constant.isNetworkAvailable(this)) {
            // A preloaded ad held in the AperoAds singleton is shown and the field cleared, so
            // each preload is shown once; otherwise one is loaded and the same field is shown and
            // cleared on load.
            if (AperoAds.getInstance().mLangNativeAd != null) {
                AperoAd.getInstance().populateNativeAdView(this, AperoAds.getInstance().mLangNativeAd, adContainer, shimmerFrameLayout);
                AperoAds.getInstance().mLangNativeAd = null;
            } else {
                AperoAds.getInstance().loadLanguageNativeAd(this, new AdEventListener() {
                    @Override
                    public void onAdLoaded(Object object) {
                        AperoAd.getInstance().populateNativeAdView(LanguageSelectActivity.this, AperoAds.getInstance().mLangNativeAd, adContainer, shimmerFrameLayout);
                        AperoAds.getInstance().mLangNativeAd = null;
                    }

                    @Override
                    public void onAdClosed() {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadError(String error) {
                        Log.e("TAG", error);
                        adContainer.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void launchMainScreen() {
        Intent intent = new Intent(this, OptionActivity.class);
        // Opens OptionActivity with CLEAR_TOP and isShowAds true, then finishes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isShowAds", true);
        startActivity(intent);
        finish();
    }

    public void showAds() {

    }

    private void launchPermissionScreen() {
        startActivity(new Intent(LanguageSelectActivity.this, PermissionActivity.class).putExtra("isShowAds", false));
        finish();
    }

    private void launchNextScreen() {
        // OptionActivity when all permissions are granted, otherwise PermissionActivity.
        if (Constant.isAllPermissionGranted(this)) {
            launchMainScreen();
        } else {
            launchPermissionScreen();
        }
    }
}
