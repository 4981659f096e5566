package app.birthday.cake.editor.common;

/**
 * Addresses of the in-house ads server. Plain static fields, so a run or a test can point them at
 * another server.
 */
public class ApiUrls {
    // The ads list that the in-house interstitial picks from.
    public static String adsUrl = "https://houseads.example/in-house-ads";
    // Where the interstitial reports its load and click events.
    public static String interstitialAdUrl = "https://houseads.example/interstitial-event";
}
