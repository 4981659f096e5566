/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here). No ad is ever served or
 * loaded, so the app's in-house fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;

    public AdSize(int width) {
        this.width = width;
    }

    // The adaptive banner size for a width in dp.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
