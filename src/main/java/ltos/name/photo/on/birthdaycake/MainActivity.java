/*
 * Home screen that starts the app's main flows and hosts three kinds of network ad. onCreate
 * requests an interstitial and a native ad, binds the views, wires the buttons and starts
 * analytics and push notifications; the adaptive banner is built later, once its container has
 * been laid out and has a width. Three of the four buttons ask for storage permissions with
 * request codes 100, 200 and 300, and onRequestPermissionsResult turns each code into a photo
 * picker, the work screen or the thoughts screen, offering an interstitial for the last two. Back
 * leaves through the HouseAds screen, and the lifecycle callbacks pause, resume and destroy the
 * banner and the native ad.
 */
package ltos.name.photo.on.birthdaycake;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import app.photo.cake.editor.common.ads.AdHelper;
import app.birthday.cake.editor.common.picker.PickerDialog;

import ltos.name.photo.on.birthdaycake.creation.WorkActivity;
import ltos.name.photo.on.birthdaycake.houseAdd.HouseAds;

public class MainActivity extends AppCompatActivity {

    public Display display;
    public ImageView startButton;
    public ImageView creationButton;
    public ImageView nearCakeButton;
    public ImageView thoughtButton;
    /**
     * Reloaded each time it is closed, so one instance serves every show in
     * onRequestPermissionsResult.
     */
    public InterstitialAd interstitialAd;
    /**
     * The native ad on display, kept so it can be destroyed when replaced or when the activity
     * ends.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Null until the banner container has been laid out, which is why the lifecycle methods check
     * it.
     */
    public AdView bannerView;
    public FrameLayout bannerContainer;
    public FrameLayout nativeContainer;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
        }

        loadInterstitial();
        loadNativeAd();
        // initViews must precede setListeners, which attaches listeners to the buttons that
        // initViews finds.
        initViews();
        setListeners();
        initTools();

    }

    //Load interstitial
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // The listener only has to be in place by the time the ad is closed, when it requests the
        // next one, so setting it after loadAd is enough.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });
    }

    //Load native ad

    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(
                this, getResources().getString(R.string.small_native_ad));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                showNativeAd(unifiedNativeAd);
            }
        });

        // Load failures are ignored, so the native container simply stays empty.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    //Show native ad

    private void showNativeAd(UnifiedNativeAd unifiedNativeAd) {
        // Destroys the previous native ad before replacing it; the first load finds null here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = unifiedNativeAd;
        // Inflated without a parent and added to a cleared container, so the container holds a
        // single ad view.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.new_native, null);
        populateNativeAd(unifiedNativeAd, adView);
        nativeContainer.removeAllViews();
        nativeContainer.addView(adView);
    }

    //Initialize views and add listeners
    public final void initViews() {
        bannerContainer = (FrameLayout) findViewById(R.id.adContainerView);
        // post defers the banner until after layout, so getBannerSize can read the container's
        // real width instead of 0.
        bannerContainer.post(() -> {
            onBannerLaidOut();
        });
        nativeContainer = (FrameLayout) findViewById(R.id.Native_frm);
        creationButton = (ImageView) findViewById(R.id.creation);
        startButton = (ImageView) findViewById(R.id.iv_strt);
        nearCakeButton = (ImageView) findViewById(R.id.nearcake);
        thoughtButton = (ImageView) findViewById(R.id.birthdaythought);
    }

    // just add listeners to buttons
    public final void setListeners() {

        startButton.setOnClickListener(view -> {
            onStartClick(view);
        });

        creationButton.setOnClickListener(view -> {
            onCreationClick(view);
        });

        nearCakeButton.setOnClickListener(view -> {
            onNearCakeClick(view);
        });

        thoughtButton.setOnClickListener(view -> {
            onThoughtClick(view);
        });
    }

    //initialize tools and panels
    public final void initTools() {
        display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        Environment.getExternalStorageState();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Push setup: notifications that arrive while the app is in front appear as system
        // notifications, and the device unsubscribes when notifications are turned off.
        OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
        oneSignalBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignalBuilder.init();

    }

    private void onStartClick(View v) {
        // Request code 100 leads to the picker branch in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    private void onCreationClick(View v) {
        // Request code 200 leads to the work screen branch.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
    }

    private void onNearCakeClick(View v) {
        try {
            // A geo query centred on 0,0 lets the maps app search for cake shops around the user.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=cake shops");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Pins the intent to the maps app by package; if that app is absent, startActivity
            // throws ActivityNotFoundException and the catch swallows it.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onThoughtClick(View v) {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
    }


    //Populate native ad
    public final void populateNativeAd(UnifiedNativeAd nativead, UnifiedNativeAdView adView) {

        // Set the media view.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        // Each asset view is registered with the ad view before setNativeAd, so the SDK can track
        // impressions and clicks on it.
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativead.getHeadline());

        // A missing body or call to action becomes INVISIBLE and keeps its space, while a missing
        // icon becomes GONE and frees it.
        if (nativead.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativead.getBody());
        }

        if (nativead.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativead.getCallToAction());
        }

        if (nativead.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativead.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, so the SDK receives a fully populated view.
        adView.setNativeAd(nativead);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Both storage permissions must be granted before the picker opens; a denial
                    // leaves the user on this screen.
                    PickerDialog.Builder builder = PickerDialog.builder();
                    builder.setMode(1);
                    builder.setAutoLoad(false);
                    builder.setCancelable(false);
                    builder.show(MainActivity.this);
                }
            }
            break;

            case 200: {
                // Unlike code 100, this branch does not read grantResults: the work screen starts
                // first and an ad is attempted after it.
                startActivity(new Intent(MainActivity.this, WorkActivity.class));
                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // Fallback order: the network interstitial if loaded, then AdHelper's ad
                        // if loaded; otherwise AdHelper only starts loading and nothing is shown
                        // this time.
                        if (AdHelper.isAdLoaded()) {
                            AdHelper.showAd(getApplicationContext());
                        } else {
                            new AdHelper(getApplicationContext()).loadAd();
                        }
                    }
                } catch (Exception e) {

                }
            }
            break;

            case 300: {
                // Same flow as code 200, opening the thoughts screen instead.
                startActivity(new Intent(MainActivity.this, ThoughtViewActivity.class));
                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        if (AdHelper.isAdLoaded()) {
                            AdHelper.showAd(getApplicationContext());
                        } else {
                            new AdHelper(getApplicationContext()).loadAd();
                        }
                    }
                } catch (Exception e) {

                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing after starting HouseAds removes this screen from the back stack, so back from
        // there does not return here.
        startActivity(new Intent(MainActivity.this, HouseAds.class));
        finish();
    }


    public final AdSize getBannerSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Container width in pixels; 0 until it has been laid out.
        float adWidthPixels = bannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The SDK takes the width in dp: 1080 px at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void onPause() {
        if (bannerView != null) {
            // Pausing before super here and resuming after super in onResume keep the banner
            // inactive while the activity is not in front.
            bannerView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.resume();
        }
    }


    public void onDestroy() {
        // Releases both ads before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    private void onBannerLaidOut() {
        loadBanner();
    }


    public final void loadBanner() {
        // A fresh AdView goes into a cleared container, so the container holds one banner.
        bannerView = new AdView(this);
        bannerView.setAdUnitId(getResources().getString(R.string.banner_id));
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerView);
        // The size must be set before loadAd; it is derived from the container width measured
        // after layout.
        AdSize adSize = getBannerSize();
        bannerView.setAdSize(adSize);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // Requests from the listed device are flagged as test requests.
        adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adBuilder.build();
        // Start loading the ad in the background.
        bannerView.loadAd(adRequest);
    }
}
