/*
 * Shows a full-screen house ad picked from a JSON list and reports views and clicks back to an ad
 * server. onCreate starts LoadAdTask, which takes the ad JSON from AdHelper on the UI thread, then
 * in the background keeps only ads whose app package is not installed and that have an image, and
 * picks one at random into adId, adUrl and the task's imageUrl. onPostExecute reports a view and
 * loads the image with Glide, or finishes the screen when no ad qualified. Tapping the image
 * reports a click and opens adUrl; the close button finishes, and the privacy button opens a fixed
 * policy page.
 */
package ltos.name.photo.on.birthdaycake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.birthday.cake.editor.common.ApiUrls;
import app.photo.cake.editor.common.ads.AdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterstitialAdHome extends Activity {
    /**
     * Target of the click intent; stays null until doInBackground picks an ad.
     */
    public String adUrl = null;
    public ImageView adImage;
    public ImageView closeButton;
    public ImageView privacyButton;
    /**
     * Server id of the chosen ad; keeps its default 0 when no ad was picked.
     */
    public int adId;
    // One request queue, started with the first report, serves every later one.
    public static RequestQueue requestQueue;

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false; any
     * package the system knows gives true.
     */
    public boolean isPackageInstalled(String pkg) {
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Reports an ad event to the ad server
    public final void requestAdEvent(final int id, final String type) {
        // The response is ignored and errors only build a message.
        if (requestQueue == null) {
            // The application context is used so the static queue holds no reference to this
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Volley sends the map from getParams as a form-encoded POST body.
        requestQueue.add(new StringRequest(Request.Method.POST, ApiUrls.interstitialAdUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Error While getting Interstitial Response: ").append(error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Callers in this screen pass type "2" when the ad is shown and "1" when it is
                // tapped; ad_type is "1" for every report sent from here.
                params.put("ads_id", String.valueOf(id));
                params.put("type", type);
                params.put("app_package_name", getPackageName());
                params.put("ad_type", "1");
                return params;
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_interstitial);
        closeButton = (ImageView) findViewById(R.id.close);
        adImage = (ImageView) findViewById(R.id.image);
        privacyButton = (ImageView) findViewById(R.id.privacy);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            // The task runs asynchronously, so the listeners below are attached before any ad has
            // been chosen.
            new LoadAdTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        adImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The click is queued with type "1" before the intent starts.
                InterstitialAdHome.this.requestAdEvent(InterstitialAdHome.this.adId, "1");
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(InterstitialAdHome.this.adUrl));
                    InterstitialAdHome.this.startActivity(intent);
                    // Finishes only after startActivity succeeds; if no app can open the URL the
                    // exception is caught and the ad stays on screen.
                    InterstitialAdHome.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://appmaker.example/application/privacy_policy.html"));
                startActivity(intent);
            }
        });
    }

    public class LoadAdTask extends AsyncTask<String, String, Void> {
        /**
         * Bound to the activity; shown in onPreExecute and dismissed in onPostExecute or
         * onCancelled.
         */
        public final ProgressDialog progressDialog = new ProgressDialog(InterstitialAdHome.this);
        /**
         * Snapshot of AdHelper's ad JSON, taken on the UI thread before doInBackground reads it;
         * null sends the task down the cancel path.
         */
        public String json = null;
        public String imageUrl = null;

        LoadAdTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            json = AdHelper.getAdsJson();
            progressDialog.setMessage("LoadingAds");
            // Not cancellable by the user, so back presses and outside taps do not reach the
            // cancel listener below.
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    LoadAdTask.this.cancel(true);
                }
            });
        }

        // Picks a random ad whose app is not installed yet
        public Void doInBackground(String... params) {
            // Cancelling here means onPostExecute is skipped, onCancelled closes the dialog, and
            // finish closes the screen.
            if (json != null) {
                try {
                    // Expected shape: an object whose "data" array holds entries with id,
                    // package_name, ad_image and url. Without a "data" array this is null,
                    // ads.length() throws, and the catch leaves nothing picked.
                    JSONArray ads = new JSONObject(json).optJSONArray("data");
                    // Three parallel lists: index k in each describes the same ad.
                    ArrayList<Integer> adIds = new ArrayList<>();
                    ArrayList<String> imagesUrl = new ArrayList<>();
                    ArrayList<String> adsUrl = new ArrayList<>();
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad = ads.getJSONObject(i);
                        if (!InterstitialAdHome.this.isPackageInstalled(ad.optString("package_name"))) {
                            String image = ad.optString("ad_image");
                            // Skips ads whose image is missing, empty, or the literal text "null".
                            if (!(image == null || image.isEmpty() || image.equals("null"))) {
                                adIds.add(ad.optInt("id"));
                                imagesUrl.add(image);
                                adsUrl.add(ad.optString("url"));
                            }
                        }
                    }
                    if (imagesUrl.size() > 0) {
                        // Uniform pick: with 3 qualifying ads nextInt(3) returns 0, 1 or 2, and
                        // the same index is read from all three lists so id, image and link stay
                        // matched.
                        int nextInt = new Random().nextInt(imagesUrl.size());
                        adId = adIds.get(nextInt);
                        imageUrl = imagesUrl.get(nextInt);
                        adUrl = adsUrl.get(nextInt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cancel(true);
                finish();
            }
            return null;
        }

        public void onCancelled() {
            progressDialog.dismiss();
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Reports a view whether or not an ad was chosen; with none, adId is still 0 and that
            // is what gets sent.
            InterstitialAdHome.this.requestAdEvent(InterstitialAdHome.this.adId, "2");
            if (imageUrl != null) {
                try {
                    // A three-frame loop at 60 ms per frame serves as the placeholder while Glide
                    // fetches the image; setOneShot(false) makes it repeat.
                    AnimationDrawable animationDrawable = new AnimationDrawable();
                    animationDrawable.addFrame(InterstitialAdHome.this.getResources().getDrawable(R.drawable.annione), 60);
                    animationDrawable.addFrame(InterstitialAdHome.this.getResources().getDrawable(R.drawable.annitwo), 60);
                    animationDrawable.addFrame(InterstitialAdHome.this.getResources().getDrawable(R.drawable.annithree), 60);

                    animationDrawable.start();
                    animationDrawable.setOneShot(false);
                    // dontAnimate swaps the placeholder for the image without a crossfade, and the
                    // error drawable is the animation's first frame.
                    Glide.with(InterstitialAdHome.this.getApplicationContext()).load(imageUrl).placeholder(animationDrawable).dontAnimate().error(R.drawable.annione).listener(new RequestListener<Drawable>() {
                        // Both outcomes stretch the image to fill its parent.
                        // A failed load also closes the screen. Returning false lets Glide carry
                        // on updating the target as usual.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            adImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            e.printStackTrace();
                            finish();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            adImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            return false;
                        }
                    }).into(adImage);
                } catch (Resources.NotFoundException e) {
                    Log.d("exception", "" + e);
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    Log.d("exception", "" + e);
                } catch (NullPointerException e) {
                    Log.d("exception", "" + e);
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.d("exception", "" + e);
                    e.printStackTrace();
                }
            } else {
                // No ad qualified, or the JSON could not be read, so the screen closes without
                // showing anything.
                finish();
            }
        }
    }
}
