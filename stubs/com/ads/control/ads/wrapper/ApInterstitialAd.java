/*
 * Stand-in for the ad SDK's interstitial ad; the stand-in AperoAd never makes one.
 */
package com.ads.control.ads.wrapper;

public class ApInterstitialAd {
}
