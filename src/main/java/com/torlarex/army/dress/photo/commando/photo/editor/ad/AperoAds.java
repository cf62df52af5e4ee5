/*
 * Holds one shared set of ad objects and loads them through the AperoAd library. Each native
 * loader first refreshes consent through a new GoogleMobileAdsConsentManager1. Only after that
 * update succeeds does it request a native ad with a given layout, store the result in its
 * matching public field and hand it to the caller's AdEventListener. Screens read these fields
 * directly and set them back to null once an ad is shown, so each field works as a one-slot cache
 * for its placement. The interstitial loader skips the consent step and reports to no listener.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ads.control.ads.AperoAd;
import com.ads.control.ads.AperoAdCallback;
import com.ads.control.ads.wrapper.ApAdError;
import com.ads.control.ads.wrapper.ApInterstitialAd;
import com.ads.control.ads.wrapper.ApNativeAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.torlarex.army.dress.photo.commando.photo.editor.R;

public class AperoAds {
    private static AperoAds singleton;
    Context context;
    private SharedPreferences sharedPreferences;

    /**
     * Created lazily on the first call; every later call returns the same object, so all callers
     * read and write the same ad fields.
     */
    public static AperoAds getInstance() {
        if (singleton == null)
            singleton = new AperoAds();
        return singleton;
    }


    public ApInterstitialAd homeInterstitialAd;
    public ApNativeAd mHomeNativeAd;
    public ApNativeAd mLangNativeAd;
    public ApNativeAd mExitNativeAd;
    public ApNativeAd mCallLogNativeAd;


    public void loadHomeScreenInterstitialAd(Activity activity) {
        // The field first takes the return value of getInterstitialAds and is then replaced by the
        // ad passed to onInterstitialLoad; a failure is only logged and no caller is notified.
        homeInterstitialAd = AperoAd.getInstance().getInterstitialAds(activity, activity.getString(R.string.interstitial_adid), new AperoAdCallback() {
            @Override
            public void onInterstitialLoad(ApInterstitialAd interstitialAd) {
                super.onInterstitialLoad(interstitialAd);
                Log.e("loadHomeScreenInterstitialAd------>", "onInterstitialLoad");

                homeInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("loadHomeScreenInterstitialAd------>", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(ApAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("loadHomeScreenInterstitialAd------>", "onAdLoaded " + adError.getMessage());
            }

        });
    }

    /**
     * The consent refresh must succeed before the ad request is made; a consent failure and an ad
     * load failure both reach the listener as onLoadError with an empty string.
     */
    public void loadLanguageNativeAd(Activity activity, AdEventListener adEventListener) {
        GoogleMobileAdsConsentManager1 googleMobileAdsConsentManager1 = new GoogleMobileAdsConsentManager1(activity);
        googleMobileAdsConsentManager1.canRequestAd(activity, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {

                AperoAd.getInstance().loadNativeAdResultCallback(activity, activity.getString(R.string.nativ_adid), R.layout.custom_native_admob_free, new AperoAdCallback() {
                    @Override
                    public void onNativeAdLoaded(ApNativeAd nativeAd) {
                        super.onNativeAdLoaded(nativeAd);

                        // Stored before the listener is called, so the listener can read
                        // mLangNativeAd as well as its argument.
                        mLangNativeAd = nativeAd;
                        adEventListener.onAdLoaded(mLangNativeAd);
                    }

                    @Override
                    public void onAdFailedToLoad(ApAdError adError) {
                        super.onAdFailedToLoad(adError);
                        adEventListener.onLoadError("");
                    }
                });
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                adEventListener.onLoadError("");
            }
        });

    }


    /**
     * Same flow as loadLanguageNativeAd but with the small layout; an ad load failure is not
     * passed on, so the listener hears onLoadError only when the consent refresh fails.
     */
    public void loadNativeCallLogHistory(Activity activity, AdEventListener adEventListener) {
        GoogleMobileAdsConsentManager1 googleMobileAdsConsentManager1 = new GoogleMobileAdsConsentManager1(activity);
        googleMobileAdsConsentManager1.canRequestAd(activity, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {

                AperoAd.getInstance().loadNativeAdResultCallback(activity, activity.getString(R.string.nativ_adid), R.layout.layout_small_native_ad_mob_, new AperoAdCallback() {
                    @Override
                    public void onNativeAdLoaded(ApNativeAd nativeAd) {
                        super.onNativeAdLoaded(nativeAd);

                        mCallLogNativeAd = nativeAd;
                        adEventListener.onAdLoaded(mCallLogNativeAd);
                    }

                    @Override
                    public void onAdFailedToLoad(ApAdError adError) {
                        super.onAdFailedToLoad(adError);
                    }
                });
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                adEventListener.onLoadError("");
            }
        });

    }

    /**
     * ExitDialogNative uses this both to fill its sheet and to preload; like the call-log loader,
     * it reports onLoadError only on consent failure.
     */
    public void loadExitNativeAd(Activity activity, AdEventListener adEventListener) {
        GoogleMobileAdsConsentManager1 googleMobileAdsConsentManager1 = new GoogleMobileAdsConsentManager1(activity);
        googleMobileAdsConsentManager1.canRequestAd(activity, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {

                AperoAd.getInstance().loadNativeAdResultCallback(activity, activity.getString(R.string.nativ_adid), R.layout.layout_small_native_ad_mob_, new AperoAdCallback() {
                    @Override
                    public void onNativeAdLoaded(ApNativeAd nativeAd) {
                        super.onNativeAdLoaded(nativeAd);

                        // Kept in the shared slot so a later caller can read the ad from
                        // mExitNativeAd; readers clear it after showing it.
                        mExitNativeAd = nativeAd;
                        adEventListener.onAdLoaded(mExitNativeAd);
                    }

                    @Override
                    public void onAdFailedToLoad(ApAdError adError) {
                        super.onAdFailedToLoad(adError);
                    }
                });
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                adEventListener.onLoadError("");
            }
        });

    }
}
