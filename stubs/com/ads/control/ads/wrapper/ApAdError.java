/*
 * Stand-in for the ad SDK's load error: the message says why no ad came.
 */
package com.ads.control.ads.wrapper;

public class ApAdError {
    private final String message;

    public ApAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
