/*
 * Stand-in for the ad SDK's AperoAd (no ad SDK is served here). It never serves an ad: every
 * interstitial or native load ends in the callback's onAdFailedToLoad, and a banner request leaves
 * its container empty.
 */
package com.ads.control.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.control.ads.wrapper.ApAdError;
import com.ads.control.ads.wrapper.ApInterstitialAd;
import com.ads.control.ads.wrapper.ApNativeAd;
import com.ads.control.config.AperoAdConfig;
import com.ads.control.funtion.AdCallback;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AperoAd {
    private static AperoAd instance;
    private AperoAdConfig config;

    public static AperoAd getInstance() {
        if (instance == null) {
            instance = new AperoAd();
        }
        return instance;
    }

    public void init(Application application, AperoAdConfig config, Boolean isVariantB) {
        this.config = config;
    }

    public void loadSplashInterstitialAds(Context context, String adId, long timeOut, long timeDelay, AperoAdCallback callback) {
        callback.onAdFailedToLoad(noAd(adId));
    }

    public ApInterstitialAd getInterstitialAds(Context context, String adId, AperoAdCallback callback) {
        callback.onAdFailedToLoad(noAd(adId));
        return null;
    }

    public void loadNativeAdResultCallback(Activity activity, String adId, int layoutId, AperoAdCallback callback) {
        callback.onAdFailedToLoad(noAd(adId));
    }

    public void loadBannerFragment(Activity activity, String adId, ViewGroup container, AdCallback callback) {
    }

    public void populateNativeAdView(Activity activity, ApNativeAd nativeAd, FrameLayout adLayout, ShimmerFrameLayout shimmer) {
    }

    private static ApAdError noAd(String adId) {
        return new ApAdError("No ad is served for " + adId);
    }
}
