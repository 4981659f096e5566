/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here). No ad is ever served or
 * loaded, so the app's in-house fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    // Never: no ad is loaded.
    public boolean isLoaded() {
        return false;
    }

    // There is no loaded ad to show.
    public void show() {
    }
}
