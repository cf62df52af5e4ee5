/*
 * Stand-in for the ad SDK's app-open ad manager: it keeps the ad id and whether resume ads are
 * enabled, and never shows an ad.
 */
package com.ads.control.admob;

public class AppOpenManager {
    private static AppOpenManager instance;
    private String appResumeAdId;
    private boolean appResumeEnabled = true;

    public static AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    public void setAppResumeAdId(String appResumeAdId) {
        this.appResumeAdId = appResumeAdId;
    }

    public void disableAppResume() {
        appResumeEnabled = false;
    }

    public void enableAppResume() {
        appResumeEnabled = true;
    }
}
