package app.photo.cake.editor.common.ads;

import android.content.Context;
import android.content.Intent;

import app.birthday.cake.editor.common.ApiUrls;
import ltos.name.photo.on.birthdaycake.InterstitialAdHome;
import ltos.name.photo.on.birthdaycake.houseads.UrlFetcher;

/**
 * In-house interstitial used when no Google interstitial is loaded: loadAd fetches the ads JSON
 * once, and showAd opens InterstitialAdHome, which picks an ad from it.
 */
public class AdHelper {
    private static volatile String adsJson;
    public final Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    public static String getAdsJson() {
        return adsJson;
    }

    public static boolean isAdLoaded() {
        return adsJson != null;
    }

    // The fetch runs off the main thread; a failed fetch leaves nothing loaded.
    public void loadAd() {
        new Thread(() -> adsJson = new UrlFetcher().fetch(ApiUrls.adsUrl)).start();
    }

    // The context may be the application context, so the activity gets a new task.
    public static void showAd(Context context) {
        Intent intent = new Intent(context, InterstitialAdHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
