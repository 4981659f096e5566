/*
 * An activity that hosts the photo grid fragment and opens a tapped photo in the editor. When it
 * is started with MAIN_ACTIVITY true, a tap only closes the picker. Intent extras set the camera
 * option, GIFs, preview, column count, max count and preselected photos. An interstitial starts
 * loading in onCreate. It may be shown only on the first editor launch counted by the shared
 * AppState counter, and only while this activity is not paused.
 */
package ltos.name.photo.on.birthdaycake.picker;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.photo.cake.editor.common.AppState;

import ltos.name.photo.on.birthdaycake.gallery.fragments.PickerFragment;
import ltos.name.photo.on.birthdaycake.gallery.fragments.PhotoGridFragment;

import java.util.ArrayList;

import ltos.name.photo.on.birthdaycake.MainBirthdaycakeEditor;
import ltos.name.photo.on.birthdaycake.R;

/**
 * Activity to pick a photo from the photo grid and open it in the editor.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    /**
     * True from onPause, onStop or onDestroy until the next onResume. The click handler reads it
     * so an interstitial is never shown over a screen that has left the foreground.
     */
    public boolean isPaused;
    public PhotoGridFragment photoGridFragment;
    /**
     * onBackPressed checks this; while it is null, back always goes to the default handling.
     */
    public PickerFragment pickerFragment;


    /**
     * Replaced in onCreate by the MAX_COUNT extra, with the same default, before the grid fragment
     * is built.
     */
    public int maxCount = 9;

    public InterstitialAd interstitialAd;
    public boolean fromMainActivity;

    /**
     * Null when the ORIGINAL_PHOTOS extra is absent, and passed as it stands to the fragment.
     */
    public ArrayList<String> originalPhotos = null;

    public void setupInterstitialAd() {
        // Every listener callback below is empty, so the click handler learns whether the load
        // finished only through isLoaded().
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        // Create Interestial Ad Request
        AdRequest adRequestIntersitial = new AdRequest.Builder()
                .build();

        // Load Interestial Ad Request
        interstitialAd.loadAd(adRequestIntersitial);

        // Interestial Add Listener
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView further down, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Defaults when an extra is missing: camera option shown, GIFs hidden, preview enabled,
        // not from the main activity.
        boolean showCameraOption = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        fromMainActivity = getIntent().getBooleanExtra("MAIN_ACTIVITY", false);
        setupGifSupport(showGif);
        setContentView(R.layout.picker_activity_photo_picker);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.tap_to_select));
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was set as the action bar just
        // above.
        actionBar.setDisplayHomeAsUpEnabled(true);

            if (Build.VERSION.SDK_INT >= 21) {
                actionBar.setElevation(25f);
            }

        isPaused = false;
        setupInterstitialAd();
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        int coll_num = getIntent().getIntExtra("column", 3);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        // Looking the fragment up by tag reuses the one restored after the activity is recreated,
        // so a second grid is not stacked on top of it.
        photoGridFragment = (PhotoGridFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (photoGridFragment == null) {
            photoGridFragment = PhotoGridFragment.newInstance(showCameraOption, showGif, previewEnabled, coll_num, maxCount, originalPhotos);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, photoGridFragment, "tag");
            transaction.commit();
            // Runs the commit at once instead of later, so the fragment is added before its
            // adapter is requested below.
            getSupportFragmentManager().executePendingTransactions();
        }

        photoGridFragment.getPhotoGridAdapter().setOnPhotoClickListener(
                (position, selectedPhoto, photoCount) -> {
                    // In this mode the picker just closes, and this code passes no result back.
                    if (isFromMainActivity(PhotoPickerActivity.this)) {
                        finish();
                        return true;
                    }

                    Intent editIntent = new Intent(PhotoPickerActivity.this,
                            MainBirthdaycakeEditor.class);
                    // Only the path of the tapped photo travels, as a single string under
                    // SELECTED_PHOTOS.
                    editIntent.putExtra("SELECTED_PHOTOS",
                            selectedPhoto.getPath());
                    startActivity(editIntent);
                    // editorOpenCount is static and is incremented on every tap that opens the
                    // editor, whether or not an ad showed. For example, first tap: count 0, so an
                    // ad may show. Second tap: count 1, so no ad, even if the first tap showed
                    // none.
                    if (AppState.editorOpenCount == 0) {
                        // Exceptions from checking or showing the ad are ignored, so the editor
                        // launch above is never undone.
                        try {
                            if (getInterstitialAd(PhotoPickerActivity.this) != null) {
                                if (getInterstitialAd(PhotoPickerActivity.this).isLoaded()) {
                                    if (!isPaused) {
                                        getInterstitialAd(PhotoPickerActivity.this).show();
                                    }
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                    AppState.editorOpenCount++;
                    return true;
                });

    }

    public void setupGifSupport(boolean showGif) {


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The Up arrow uses the superclass back handling directly, which skips this class's
            // pickerFragment check. The call then still falls through to
            // super.onOptionsItemSelected.
            super.onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When pickerFragment is set and visible, back pops only if the count is above 0;
        // otherwise nothing happens and the activity stays.
        if (pickerFragment != null && pickerFragment.isVisible()) {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        isPaused = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * Static accessors that read the given activity's fields; the photo click lambda uses them.
     */
    public static InterstitialAd getInterstitialAd(PhotoPickerActivity activity) {
        return activity.interstitialAd;
    }

    public static boolean isFromMainActivity(PhotoPickerActivity activity) {
        return activity.fromMainActivity;
    }
}
