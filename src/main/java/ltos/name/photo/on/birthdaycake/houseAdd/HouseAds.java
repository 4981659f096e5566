/*
 * An activity that shows a three-column grid of promoted apps, parsed from a JSON feed that is
 * fetched on a background thread. Entries whose package is already installed on the device are
 * dropped. Entries that lack an image or a url are dropped too. In parallel it loads a native ad
 * into static fields, and the exit dialog reuses that ad. Both the back key and the back image
 * open that dialog instead of closing the activity. onCreate must create dataItems and bind the
 * views before it starts the fetch and attaches the listeners.
 */
package ltos.name.photo.on.birthdaycake.houseAdd;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ltos.name.photo.on.birthdaycake.AdUtils;
import ltos.name.photo.on.birthdaycake.houseads.HouseAdItem;
import ltos.name.photo.on.birthdaycake.houseads.HouseAdsAdapter;
import ltos.name.photo.on.birthdaycake.houseads.UrlFetcher;

import java.util.ArrayList;

import ltos.name.photo.on.birthdaycake.MainActivity;
import ltos.name.photo.on.birthdaycake.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseAds extends AppCompatActivity {
    /**
     * Only LoadHouseAdsTask reads this, on its background thread, so a change must happen before
     * fetchHouseAds runs.
     */
    public String finalURL = "https://houseads.example/in-house-ads";
    /**
     * Filled on the background thread in doInBackground and then handed to the adapter in
     * onPostExecute. It must exist before the task starts, or add() would hit null.
     */
    public ArrayList<HouseAdItem> dataItems;
    public RecyclerView recyclerView;
    /**
     * Static, so the ad and its flag outlive this activity and are shared by every instance. No
     * code here sets nativeAdLoaded back to false.
     */
    public static UnifiedNativeAd nativeAd;
    public ImageView img_back;
    public static boolean nativeAdLoaded = false;

    /**
     * Requests one native ad using the unit id from resources. On success, the ad already held in
     * nativeAd goes through destroy() before it is replaced, and nativeAdLoaded becomes true. A failed
     * load leaves both fields as they were, so the exit dialog shows no ad.
     */
    public static void loadNativeAd(final Activity activity) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.small_native_ad));

        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = unifiedNativeAd;
            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") @SuppressWarnings("ALL") UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.new_native, null);
            AdUtils.populateNativeAdView(unifiedNativeAd, adView);
            nativeAdLoaded = true;

        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        };
        AdLoader nativeAdLoader = builder.withAdListener(adListener).build();
        nativeAdLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {

        // Back never closes the screen directly; it always goes through the exit dialog and its
        // two buttons.
        showExitDialog();
    }

    public View dialogViewExit;

    public void showExitDialog() {
        // A new dialog view is inflated on every call and overwrites the one held from the
        // previous call.
        dialogViewExit = getLayoutInflater().inflate(R.layout.exitdilog, null);
        Button btn_save = dialogViewExit.findViewById(R.id.btn_save11);
        Button btn_can = dialogViewExit.findViewById(R.id.btn_can11);
        final FrameLayout frameLayout = dialogViewExit.findViewById(R.id.uni_ad_frame);
        TextView textView = (TextView) dialogViewExit.findViewById(R.id.dilog_text);
        textView.setText("Save Your Image?");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogViewExit);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        try {
            // The ad is placed only after a load succeeded. Any exception while filling the ad
            // view is swallowed, so the dialog still shows, just without the ad.
            if (nativeAdLoaded) {

                LayoutInflater inflater = getLayoutInflater();

                @SuppressLint("InflateParams") @SuppressWarnings("ALL") UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.new_native, null);
                AdUtils.populateNativeAdView(nativeAd, adView);
                // Clears whatever the frame holds before the ad view is added, so the frame shows
                // only the ad.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        } catch (Exception e) {

        }
        // Slide the dialog in from below once it is shown
        alertDialog.setOnShowListener(dialog -> {
            View decorView = alertDialog.getWindow().getDecorView();
            // The animation starts once the window is shown and measured. For a 600 px tall
            // window, it starts 600 px lower and slides up to its resting place.
            ObjectAnimator animator = ObjectAnimator.ofFloat(decorView, "translationY", decorView.getHeight(), 0f);
            animator.start();
        });
        alertDialog.show();

        // Dismissing first keeps the dialog window from staying attached to a finishing activity.
        // moveTaskToBack then sends the whole task to the background.
        btn_save.setOnClickListener(view -> {
            alertDialog.dismiss();
            finish();
            this.moveTaskToBack(true);
        });
        btn_can.setOnClickListener(view -> {
            alertDialog.dismiss();
            // Returns to MainActivity by starting it fresh and finishing this screen.
            startActivity(new Intent(HouseAds.this, MainActivity.class));
            finish();
        });
    }

    /**
     * True when the package manager knows the name; a NameNotFoundException gives false. The fetch
     * task uses this to hide ads for apps the user already has.
     */
    public boolean isPackageInstalled(String str) {
        try {
            getPackageManager().getPackageInfo(str, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_ads);
        // setStatusBarColor exists only from API 21. Drawing the bar background and clearing the
        // translucent flag are both needed for the colour to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = HouseAds.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(HouseAds.this, R.color.colorAccent));
        }
        // The list must exist before the task can add to it, and bindViews must run before
        // setupListeners, which attaches to img_back.
        dataItems = new ArrayList<>();
        bindViews();
        setupListeners();
        fetchHouseAds();
        loadNativeAd(HouseAds.this);
    }

    public final void setupListeners() {
        // Listener To Go Back
        img_back.setOnClickListener(this::onBackButtonClick);
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    public final void bindViews() {
        img_back = findViewById(R.id.img_backk);
        recyclerView = findViewById(R.id.rv);
    }

    // Fetching House ads
    public final void fetchHouseAds() {
        // doInBackground runs off the UI thread, then onPostExecute runs on it.
        new LoadHouseAdsTask().execute();
    }

    public class LoadHouseAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            String apiJsonString = new UrlFetcher().fetch(finalURL);
            // When the fetch returns null, parsing is skipped, but onPostExecute still sets an
            // adapter over the empty list.
            if (apiJsonString != null) {
                try {
                    JSONObject apiJson = new JSONObject(apiJsonString);
                    // optJSONArray gives null when "data" is missing or is not an array. length()
                    // then throws, the catch below takes over, and the list stays empty.
                    JSONArray jsonArray = apiJson.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Example: a feed of three entries, one already installed and one with an
                        // empty image, yields one grid item.
                        boolean isAppInstalled = isPackageInstalled(jsonObject.optString("package_name"));
                        if (!isAppInstalled) {
                            String image_url = jsonObject.optString("single_image");
                            // Skips entries with no image, including the literal string "null",
                            // and entries with no url to open.
                            if (image_url != null && !image_url.isEmpty() && !image_url.equals("null")
                                    && jsonObject.has("url")) {
                                HouseAdItem houseAdItem = new HouseAdItem();
                                houseAdItem.setImage(image_url);
                                houseAdItem.setId(jsonObject.optString("id"));
                                // getString is used here because has("url") was checked above; the
                                // other fields use optString, which gives an empty string when a
                                // key is missing.
                                houseAdItem.setUrl(jsonObject.getString("url"));
                                houseAdItem.setPackageName(jsonObject.optString("package_name"));
                                dataItems.add(houseAdItem);
                            }

                        }

                    }

                } catch (Exception t) {
                    // A failure stops the loop, and the items added before it stay in the list and
                    // are shown.
                    t.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(HouseAds.this.getApplicationContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The adapter is built once, after parsing is complete, so the list it gets does not
            // change afterwards.
            HouseAdsAdapter adapter = new HouseAdsAdapter(HouseAds.this.getApplicationContext(), dataItems);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
