/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here). No ad is ever served or
 * loaded, so the app's in-house fallbacks run.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

// A loaded native ad; the loader never hands one out.
public abstract class UnifiedNativeAd {

    // Releases the ad.
    public abstract void a();

    // Body text.
    public abstract String c();

    // Call to action text.
    public abstract String d();

    // Headline.
    public abstract String e();

    public abstract Image getIcon();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
