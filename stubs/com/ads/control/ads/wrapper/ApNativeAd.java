/*
 * Stand-in for the ad SDK's native ad; the stand-in AperoAd never makes one.
 */
package com.ads.control.ads.wrapper;

public class ApNativeAd {
}
