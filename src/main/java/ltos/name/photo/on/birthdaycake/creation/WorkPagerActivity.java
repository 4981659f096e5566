package ltos.name.photo.on.birthdaycake.creation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.photo.cake.editor.common.AppState;
import internal.app.shared.base.common.adapter.WorkImageAdapter;
import internal.app.shared.base.common.adapter.WorkPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ltos.name.photo.on.birthdaycake.R;

/**
 * Pages through the saved images starting at AppState.selectedPosition, with delete and share
 * icons bound to the page last reported by onPageScrolled, plus one small native ad in a frame.
 * Pages index WorkActivity.savedFiles, so they depend on WorkActivity having listed the folder
 * first. Deleting removes the file and its MediaStore row, then relaunches WorkActivity to rebuild
 * the list; back also relaunches it. onCreate runs findViews before loadNativeAd and
 * setupViewPager, because the ad callback and the pager both use the views it finds.
 */
public class WorkPagerActivity extends AppCompatActivity {

    public ImageView backButton;
    public ViewPager viewPager;
    /**
     * Reassigned on every onPageScrolled call; the delete handler reads it when clicked, not when
     * bound.
     */
    public File currentFile;
    /**
     * One blank ImageView per adapter page, each with CENTER scaling.
     */
    public List<ImageView> imageViews;
    /**
     * Set to this in setupViewPager; the delete handler uses it to reach the ContentResolver.
     */
    public Context context;
    public ImageView shareIcon;
    public ImageView currentImageView;

    //Ads
    public FrameLayout adContainer;
    /**
     * Held so the current ad can be destroyed when a new one arrives and in onDestroy.
     */
    public UnifiedNativeAd nativeAd;



    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The previous nativeAd gets destroy() before being replaced, and the container is emptied, so
     * only one ad view is ever attached.
     */
    private void populateNativeAd(UnifiedNativeAd ad) {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = ad;
        // Inflated without a parent; it gets its layout params when added to adContainer below.
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.small_native, null);
        populateAdView(ad, unifiedNativeAdView);
        this.adContainer.removeAllViews();
        this.adContainer.addView(unifiedNativeAdView);
    }


    public final void findViews() {
        this.adContainer = findViewById(R.id.frm_adds);
        this.viewPager = (ViewPager) findViewById(R.id.creationImage);

    }

    /**
     * The page count comes from WorkImageAdapter.getCount(), but each page indexes savedFiles[i],
     * so the two must agree. WorkPagerAdapter loads a page's picture only while the pager holds
     * that page.
     */
    public final void setupViewPager() {
        context = this;
        WorkImageAdapter imagePagerAdapter = new WorkImageAdapter(context);
        imageViews = new ArrayList();
        // The back icon's listener is set inside this loop, so it is bound only when the count is
        // at least one.
        for (int i = 0; i < imagePagerAdapter.getCount(); i++) {
            currentImageView = new ImageView(this);
            currentImageView.setScaleType(ImageView.ScaleType.CENTER);
            imageViews.add(currentImageView);
            String folderName = getResources().getString(R.string.app_name);
            backButton = findViewById(R.id.cretionback);
            backButton.setOnClickListener((view) -> onBackClick(view));
        }
        viewPager.setAdapter(new WorkPagerAdapter(imageViews));
        // Set after the adapter is attached, so the pager can move to the page tapped in
        // WorkActivity.
        viewPager.setCurrentItem(AppState.selectedPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int index, float offset, int offsetPixels) {
                currentFile = new File(WorkActivity.savedFiles[index].toString());
                findViewById(R.id.delete_icon).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Deletes the file, then its MediaStore entry matched by the _data path
                        // column, and relaunches WorkActivity, since the page list and savedFiles
                        // are fixed once built.
                        if (currentFile.exists()) {
                            currentFile.delete();
                            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{currentFile.getPath()});
                            startActivity(new Intent(WorkPagerActivity.this, WorkActivity.class));
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "file not Deleted ", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                // The share listener captures this callback's index, so it shares
                // savedFiles[index] rather than reading currentFile.
                shareIcon = findViewById(R.id.share_icon);
                shareIcon.setOnClickListener(view -> shareImage(index, view));

            }

            private void shareImage(int index, View v) {
                String folderName = getResources().getString(R.string.app_name);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, folderName);
                File savedFile = new File(WorkActivity.savedFiles[index].toString());
                Uri uri = Uri.fromFile(savedFile);
                sharingIntent.setType("image/jpg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sharingIntent, "Share Image"));

            }

            @Override
            public void onPageSelected(int value) {

            }

            @Override
            public void onPageScrollStateChanged(int value) {
            }
        });

    }

    /**
     * Registers each sub-view with the ad view, then fills it from the ad. A missing body or call
     * to action becomes INVISIBLE and keeps its space, while a missing icon becomes GONE.
     * setNativeAd comes last, after all views are assigned.
     */
    public final void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setMediaView(unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        unifiedNativeAdView.setNativeAd(ad);
    }

    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder( this, getResources().getString(R.string.small_native_ad));
        // Every loaded ad is handed to populateNativeAd, which replaces any ad already shown.
        builder.forUnifiedNativeAd(ad -> populateNativeAd(ad));
        // The failure callback is empty, so a failed load leaves adContainer as the layout defines
        // it.
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }



        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    @Override // android.app.Activity
    public void onDestroy() {
        // Releases the ad held in nativeAd before the activity goes away.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // WorkActivity finished itself on tap, so it is started again instead of returning to it.
        startActivity(new Intent(this, WorkActivity.class));
        finish();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pager);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent));
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // Allow file:// URIs to be passed to other apps
            try {
                // The same reflective call as in WorkActivity; failure is only logged.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // adContainer and viewPager must exist before the ad callback or the pager setup uses
        // them.
        findViews();
        loadNativeAd();
        setupViewPager();


    }
}
