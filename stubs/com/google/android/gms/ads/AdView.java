/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here). No ad is ever served or
 * loaded, so the app's in-house fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

// A banner slot: a plain FrameLayout that stays empty.
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
