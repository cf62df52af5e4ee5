/*
 * Stand-in for the ad SDK's banner callback; the stand-in AperoAd never calls it.
 */
package com.ads.control.funtion;

public class AdCallback {
}
