/*
 * Runs the app's start-up path once and prints which activity ends up on screen, asserting
 * nothing. It resolves the launch intent from the package manager, builds that activity and
 * advances the main looper 4.5 seconds. It then builds whatever activity the first one started, if
 * any, through the private start helper.
 */
package ltos.name.photo.on.birthdaycake;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would (README): the manifest's launcher activity, then, after the
 * splash time, whatever activity it started. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        System.out.println("Started: " + splash.getClass().getSimpleName());
        // 4500 ms is the point by which SplashTest shows the switch has happened.
        ShadowLooper.idleMainLooper(4500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If nothing was started, the first activity is still the one on screen.
        Activity onScreen = next == null ? splash : start(next);
        System.out.println("On screen after 4.5 s: " + onScreen.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the component class by its name and throws ClassNotFoundException if no such class
        // exists; the cast is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
