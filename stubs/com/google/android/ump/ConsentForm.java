/*
 * Stand-in for the consent SDK's form; only its dismissal listener is used.
 */
package com.google.android.ump;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
