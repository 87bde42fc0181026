/*
 * Checks the splash screen's timed hand-off. Right after setup nothing has started; once 1.5 s of
 * main-looper time passes, it has started MainActivity, set the first-launch flag to false and is
 * finishing.
 */
package com.fentavio.zakatcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensTheYearListAfterItsDelayAndClearsTheFirstLaunchFlag() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started before the delay runs, so the start is scheduled and not immediate.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(new c.d.a_2(splash).getBoolean("KEY_FIRST_TIME_LAUNCH", true));
        assertEquals(true, splash.isFinishing());
    }
}
