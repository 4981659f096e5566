/*
 * Checks the splash screen's timed switch to home by advancing Robolectric's main looper clock by
 * hand. The first test advances the clock in two steps to pin down when the switch fires. The
 * second presses back first and checks that no switch follows.
 */
package ltos.name.photo.on.birthdaycake;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ltos.name.photo.on.birthdaycake.activity.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensHomeAfterTheSplashTime() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At 4400 ms in, nothing has started yet.
        ShadowLooper.idleMainLooper(4400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After another 100 ms, 4500 in total, MainActivity is started and the splash finishes, so
        // the delay lies above 4400 ms and at most 4500 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashCancelsTheSwitch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.onBackPressed();
        // 5000 ms goes past the 4500 ms mark at which the switch would otherwise have fired.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
