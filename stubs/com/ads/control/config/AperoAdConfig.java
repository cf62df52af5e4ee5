/*
 * Stand-in for the ad SDK's configuration: it keeps what it is given.
 */
package com.ads.control.config;

import android.app.Application;

public class AperoAdConfig {
    private final Application application;
    private int mediationProvider;
    private Boolean variant;

    public AperoAdConfig(Application application) {
        this.application = application;
    }

    public void setMediationProvider(int mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void setVariant(Boolean variant) {
        this.variant = variant;
    }
}
