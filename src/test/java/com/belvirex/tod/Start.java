package com.belvirex.tod;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part in Robolectric. It launches the launcher activity as Android does, lets
 * the screen run, starts each activity that the app then asks for, and prints which screen is shown and the
 * texts on it. Run by the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Intent for the manifest's launcher activity. It is null when there is none, and the loop
        // then never runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Follows screen to screen until a screen starts nothing. If screens keep starting each
        // other, this never ends.
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Five seconds lets timed posts such as the splash delay run before the screen is
            // printed.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("== " + screen.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            // Only the first activity each screen starts is followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // Skips invisible and gone views together with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
