/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here). No ad is ever served or
 * loaded, so the app's in-house fallbacks run.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        // Marks a test device; nothing is served either way.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
