/*
 * Checks the in-house ads (the grid screen, its exit dialog and the interstitial) against a local
 * HttpServer. The handler answers every request with the current reply and queues the body of each
 * POST in posts, which the test thread then reads. startServer points the static ApiUrls fields at
 * the server and marks one package as installed, so the shared ADS list exercises filtering. Of
 * its three ads, only id 7 is expected to be shown.
 */
package ltos.name.photo.on.birthdaycake;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.birthday.cake.editor.common.ApiUrls;
import app.photo.cake.editor.common.ads.AdHelper;
import ltos.name.photo.on.birthdaycake.houseAdd.HouseAds;
import ltos.name.photo.on.birthdaycake.houseads.HouseAdsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs against an ads server on 127.0.0.1 that serves the JSON each test writes. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    /**
     * The first ad names the package installed in startServer, the second has no ad_image and its
     * single_image is the text null, and the third is the one every test expects to see.
     */
    private static final String ADS = "{\"data\":["
            + "{\"id\":\"1\",\"package_name\":\"com.example.installed\",\"single_image\":\"http://127.0.0.1:9/a.png\",\"ad_image\":\"http://127.0.0.1:9/a.png\",\"url\":\"https://example.com/installed\"},"
            + "{\"id\":\"2\",\"package_name\":\"com.example.noimage\",\"single_image\":\"null\",\"url\":\"https://example.com/noimage\"},"
            + "{\"id\":\"7\",\"package_name\":\"com.example.shown\",\"single_image\":\"http://127.0.0.1:9/b.png\",\"ad_image\":\"http://127.0.0.1:9/b.png\",\"url\":\"https://example.com/shown\"}]}";
    private HttpServer server;
    /**
     * Read by the handler on the server thread at each request, so each test sets it before
     * openHouseAds or loadAd causes a fetch.
     */
    private String reply;
    /**
     * A thread-safe queue: the server thread adds to it and the test thread polls it.
     */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole request body up to end of stream before replying.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // Only POST bodies are recorded, so posts holds nothing from plain fetches.
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.add(body.toString("UTF-8"));
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is known up front, so the reply goes out with a fixed content length
            // rather than chunked.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These are static fields, so the values outlive the test; HomeTest resets adsUrl in its
        // own setup.
        ApiUrls.adsUrl = base + "/ads";
        ApiUrls.interstitialAdUrl = base + "/event";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers com.example.installed with the shadow PackageManager so the app sees it as
        // installed and leaves its ad out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private HouseAds openHouseAds() throws InterruptedException {
        ActivityController<HouseAds> controller = Robolectric.buildActivity(HouseAds.class);
        // get() returns the instance before any lifecycle call, so finalURL is already set when
        // onCreate runs during setup.
        controller.get().finalURL = ApiUrls.adsUrl;
        HouseAds houseAds = controller.setup().get();
        // Polls up to 100 times at 20 ms, about two seconds, idling the main looper each round so
        // work posted by the fetch can set the adapter; it returns even if no adapter arrives.
        for (int i = 0; i < 100 && houseAds.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return houseAds;
    }

    @Test
    public void listsTheAdsOfAppsNotInstalledThatHaveAnImage() throws Exception {
        reply = ADS;
        HouseAds houseAds = openHouseAds();
        HouseAdsAdapter adapter = (HouseAdsAdapter) houseAds.recyclerView.getAdapter();
        // Of the three ads in ADS, only id 7 passes the installed and image filters.
        assertEquals(1, adapter.getItemCount());
        assertEquals("com.example.shown", adapter.items.get(0).getPackageName());

        RecyclerView grid = houseAds.recyclerView;
        // A layout pass is needed before any view holder exists to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/shown", open.getDataString());
    }

    @Test
    public void aReplyWithoutDataLeavesAnEmptyGrid() throws Exception {
        // A reply with no data array should still end with an adapter set, just with no items.
        reply = "{\"status\":\"none\"}";
        assertEquals(0, openHouseAds().recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsLeaveOrGoHome() throws Exception {
        reply = ADS;
        HouseAds houseAds = openHouseAds();
        houseAds.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // btn_can11 should go back to MainActivity and finish; btn_save11, below, should finish
        // without starting anything.
        dialog.findViewById(R.id.btn_can11).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(houseAds).getNextStartedActivity().getComponent().getClassName());
        assertTrue(houseAds.isFinishing());

        // A second activity is built from scratch; the server and reply from this test are still
        // in place.
        HouseAds again = openHouseAds();
        again.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save11).performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theInterstitialShowsAnAdFromTheFetchedJsonAndPostsItsEvent() throws Exception {
        reply = ADS;
        // Fetches ADS; because isAdLoaded is static, the loop polls it for up to about two seconds
        // without idling the looper.
        new AdHelper(RuntimeEnvironment.getApplication()).loadAd();
        for (int i = 0; i < 100 && !AdHelper.isAdLoaded(); i++) {
            Thread.sleep(20);
        }
        assertTrue(AdHelper.isAdLoaded());
        AdHelper.showAd(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InterstitialAdHome.class.getName(), intent.getComponent().getClassName());

        // Setting up the ad screen sends its event POST; the loop idles the main looper for up to
        // about two seconds until the handler has queued a body.
        InterstitialAdHome ad = Robolectric.buildActivity(InterstitialAdHome.class, intent).setup().get();
        for (int i = 0; i < 100 && posts.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Waits one more second and returns null if nothing arrived, which assertNotNull then
        // reports.
        String event = posts.poll(1, TimeUnit.SECONDS);
        assertNotNull(event);
        // The event names the shown ad by id 7; passing event as the message prints the whole body
        // if the check fails.
        assertTrue(event, event.contains("ads_id=7"));
        assertTrue(event.contains("type=2"));
        assertTrue(event.contains("app_package_name=ltos.name.photo.on.birthdaycake"));
        assertTrue(event.contains("ad_type=1"));
        assertEquals("https://example.com/shown", ad.adUrl);
    }
}
