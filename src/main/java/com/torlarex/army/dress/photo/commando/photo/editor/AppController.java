/*
 * Starts the app-wide services once per process, before any screen runs. attachBaseContext
 * installs MultiDex, and onCreate runs after it. onCreate sets up the ad library, the app-open ad
 * unit, push notifications and analytics, then stores the application context and sets a default
 * font. The static getContext returns null until onCreate has reached the line that stores the
 * context, so no code should read it before then.
 */
package com.torlarex.army.dress.photo.commando.photo.editor;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.ads.control.admob.AppOpenManager;
import com.ads.control.ads.AperoAd;
import com.ads.control.config.AperoAdConfig;
import com.onesignal.OneSignal;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.TypefaceUtil;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AppController extends Application {
    String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    private static AppController mInstance;
    public AperoAdConfig aperoAdConfig;
    /**
     * Static, so any class can get an application context without holding an Activity; it is set
     * near the end of onCreate.
     */
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate uses the ad and analytics classes from a secondary dex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        aperoAdConfig = new AperoAdConfig(this);
        aperoAdConfig.setMediationProvider(0);

        // The same flag goes both into the config and into init, so the two calls always agree on
        // the variant.
        Boolean isVariantB = false;
        aperoAdConfig.setVariant(isVariantB);
        AperoAd.getInstance().init(this, aperoAdConfig, isVariantB);
        // The app-open ad shown when the app returns to the foreground uses this unit ID, taken
        // from string resources.
        AppOpenManager.getInstance().setAppResumeAdId(getResources().getString(R.string.ads_open_id));
        // Verbose OneSignal logging.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        YandexMetricaConfig config = YandexMetricaConfig
                .newConfigBuilder(getResources().getString(R.string.app_metrica)).build();

        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), config);

        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this);

        mInstance = this;
        context = getApplicationContext();
        // Runs after the ad and analytics setup; the font name and asset path are passed to
        // TypefaceUtil unchanged.
        TypefaceUtil.setDefaultFont(getApplicationContext(), "SERIF", "fonts/proxima_regular.otf");
    }

    /**
     * Returns null if called before onCreate has stored the context.
     */
    public static Context getContext() {
        return context;
    }
}
