/*
 * Stand-in for the ad SDK's load callback; each method does nothing until overridden.
 */
package com.ads.control.ads;

import com.ads.control.ads.wrapper.ApAdError;
import com.ads.control.ads.wrapper.ApInterstitialAd;
import com.ads.control.ads.wrapper.ApNativeAd;

public class AperoAdCallback {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(ApAdError adError) {
    }

    public void onInterstitialLoad(ApInterstitialAd interstitialAd) {
    }

    public void onNativeAdLoaded(ApNativeAd nativeAd) {
    }
}
