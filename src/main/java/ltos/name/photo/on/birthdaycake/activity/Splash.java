/*
 * Shows a full-screen splash layout, starts Mobile Ads initialization and an interstitial load,
 * and after 4500 ms opens MainActivity, showing the interstitial over it if the load finished in
 * time. The single Handler created in onCreate carries that delayed open. onBackPressed and
 * onDestroy both clear it, so MainActivity is not launched after the user has left the splash.
 */
package ltos.name.photo.on.birthdaycake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ltos.name.photo.on.birthdaycake.MainActivity;
import ltos.name.photo.on.birthdaycake.R;

public class Splash extends AppCompatActivity {
    /**
     * Created by loadInterstitial and read only by openMainActivity; it may still be loading when
     * the delay ends, which is why isLoaded() is checked there.
     */
    public InterstitialAd interstitialAd;
    public Handler handler;

    /**
     * MainActivity is started before interstitialAd.show() is attempted, and only when isLoaded()
     * returns true. Exceptions from those calls are swallowed so finish() always runs and the splash
     * never stays on the back stack.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        try {
            if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        } catch (Exception e) {
        }
        finish();
    }

    public void loadInterstitial() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        // The listener is attached after loadAd and every callback is empty, so the load result is
        // only seen through isLoaded() at open time.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }


            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Passing null removes every pending callback, which drops the delayed
            // openMainActivity; the catch covers a handler that is still null.
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called before setContentView, because a window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash2);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        this.handler = new Handler();
        loadInterstitial();
        // Example: an ad that loads in 3 s is shown at 4.5 s; an ad still loading then is skipped
        // and MainActivity opens alone.
        this.handler.postDelayed(() -> openMainActivity(), 4500);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        try {
            // Clearing here keeps the delayed open from running against a destroyed activity.
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onPause() {
        super.onPause();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onResume() {
        super.onResume();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onStop() {
        super.onStop();
    }
}
