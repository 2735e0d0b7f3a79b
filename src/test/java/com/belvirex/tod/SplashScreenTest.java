/*
 * Launches SplashScreen and checks that, once setup has idled the looper through its intro
 * animations, it starts MainActivity with the platform fade-in transition.
 */
package com.belvirex.tod;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launchPlaysTheIntroAndOpensMainActivityWhenTheLogoAnimationEnds() {
        // Robolectric runs the animations' frames while it idles the main looper.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A clock of at least 1200 ms shows that this much virtual time ran before the next
        // activity was started.
        assertTrue(SystemClock.uptimeMillis() >= 1200);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(android.R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
    }
}
