/*
 * Wraps the User Messaging Platform consent state for one context. canRequestAd only asks UMP to
 * refresh consent information and passes success or failure straight to the caller's two
 * listeners. gatherConsent refreshes and then loads and shows the consent form when UMP says one
 * is needed, reporting the end through a single listener. Both build the same request parameters,
 * and md5 turns a string into a lowercase hex digest.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.ad;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class GoogleMobileAdsConsentManager1 {
    ConsentInformation consentInformation;


    public ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    Context context;

    public GoogleMobileAdsConsentManager1(Context context) {
        this.context = context;
        // Each manager fetches UMP's consent information for its context at construction; AperoAds
        // creates a new manager for every native ad load.
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Returns nothing and does not read canRequestAds: the success listener means the consent
     * information was refreshed, not that consent was given.
     */
    public void canRequestAd(Activity activity, ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
        checkConsentInfo(activity, onConsentInfoUpdateSuccessListener, onConsentInfoUpdateFailureListener);
    }

    void checkConsentInfo(Activity activity, ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = md5(android_id).toUpperCase(Locale.getDefault());
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                onConsentInfoUpdateSuccessListener,
                onConsentInfoUpdateFailureListener);
    }

    /**
     * True only for REQUIRED; NOT_REQUIRED and UNKNOWN, the state before any refresh, give false.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }


    /**
     * Returns 32 lowercase hex characters for the 16-byte MD5 digest of the string's bytes in the
     * platform default charset, or an empty string if MD5 is unavailable; a null argument throws
     * NullPointerException at getBytes.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking turns a signed byte into 0–255, for example -1 becomes 255 and is
                // written as "ff".
                // Values below 16 get a leading zero, so each byte is two digits.
                int value = messageDigest[i] & 0xFF;
                if (value < 0x10) {
                    hexString.append('0');
                }
                hexString.append(Integer.toHexString(value));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public void gatherConsent(
            Activity activity,
            OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {

        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = md5(android_id).toUpperCase(Locale.getDefault());
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // The form step runs only after a successful refresh, and the listener then gets the form
        // error, or null when nothing failed; a refresh failure goes to the same listener with its
        // error.
        consentInformation.requestConsentInfoUpdate(activity,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                            formError -> onConsentGatheringCompleteListener.consentGatheringComplete(formError));
                },
                formError -> {
                    onConsentGatheringCompleteListener.consentGatheringComplete(formError);
                });
    }

    /**
     * Receives null when gathering ended without error, otherwise the error from the refresh or
     * the form step.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    /**
     * Opens the form where the user can change consent choices; the listener fires when the user
     * closes it.
     */
    void showPrivacyOptionsForm(
            Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(
                activity,
                onConsentFormDismissedListener);
    }


}
