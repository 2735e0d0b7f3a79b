/*
 * Drives the About activity under Robolectric and checks its texts, its two store buttons and its
 * view-ad button. Helpers build a fresh activity, advance the main looper by two seconds so
 * delayed toasts and ad callbacks run, register a resolvable activity for one URI, and read the
 * data URI of the activity the screen last started. The store-link test turns on activity
 * checking, so a start succeeds only for URIs registered through handle.
 */
package com.belvirex.tod;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static About open() {
        // setup() creates, starts and resumes the activity, so its views and click listeners exist
        // before a test clicks anything.
        return Robolectric.buildActivity(About.class).setup().get();
    }

    private static void idle(About about) {
        // Toasts and ad callbacks that are due within two seconds run here, so the tests read the
        // latest toast only after this call.
        shadowOf(about.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void handle(String uri) {
        // Registers a fake activity in the package "store" that answers ACTION_VIEW for exactly
        // this URI.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private static String nextUri(About about) {
        Intent next = shadowOf(about).getNextStartedActivity();
        // Null means nothing was started since the last read, because getNextStartedActivity
        // removes the intent it returns.
        return next == null ? null : next.getDataString();
    }

    @Test
    public void showsTheVersionAndTheDescription() {
        About about = open();
        assertEquals("Version 1.0 @ June 2018", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tvAbout)).getText().toString().startsWith("Truth or Dare is a party game"));
    }

    @Test
    public void storeLinksUseTheMarketSchemeAndFallBackToTheWebPage() {
        // With checks on, an intent that no activity resolves is not recorded as started, which
        // makes the app take its fallback path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle("http://play.google.com/store/apps/dev?id=0000000000000000000");
        About about = open();
        about.findViewById(R.id.btnPlayStore).performClick();
        // Only the web URI resolves at this point, so the developer button falls back from the
        // market scheme to the http page.
        assertEquals("http://play.google.com/store/apps/dev?id=0000000000000000000", nextUri(about));
        about.findViewById(R.id.rateImageButton).performClick();
        // Nothing resolves the rate link yet, so no activity is started.
        assertNull(nextUri(about));

        // Once the market URIs resolve, both buttons use them instead of the web page.
        handle("market://dev?id=0000000000000000000");
        handle("market://details?id=com.belvirex.tod");
        about.findViewById(R.id.btnPlayStore).performClick();
        assertEquals("market://dev?id=0000000000000000000", nextUri(about));
        about.findViewById(R.id.rateImageButton).performClick();
        assertEquals("market://details?id=com.belvirex.tod", nextUri(about));
    }

    @Test
    public void theViewAdButtonShowsTheAdAndThanksOnlyAfterAClickThrough() {
        About about = open();
        about.findViewById(R.id.btnViewAdd).performClick();
        // Before the ad has loaded, a click only shows a waiting toast, and after idling the
        // screen asks for a click-through.
        assertEquals("Loading please wait..", ShadowToast.getTextOfLatestToast());
        idle(about);
        assertEquals("You actually need to click through the Ad. for it to count.", ShadowToast.getTextOfLatestToast());

        about = open();
        // This screen is idled before the click so that its interstitial has loaded.
        idle(about);
        about.findViewById(R.id.btnViewAdd).performClick();
        Object ad = ReflectionHelpers.getField(about, "interstitialAd");
        ((AdListener) ReflectionHelpers.getField(ad, "listener")).onAdLeftApplication();
        // The button is disabled at once, and the thank-you toast follows only after idling.
        assertFalse(about.findViewById(R.id.btnViewAdd).isEnabled());
        idle(about);
        assertEquals("We thank you too. :) Enjoy playing TOD", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadAsksToTryAgain() {
        // A null active network makes the ad request fail, so the click ends in a retry message.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        About about = open();
        idle(about);
        about.findViewById(R.id.btnViewAdd).performClick();
        assertEquals("Initiating request..", ShadowToast.getTextOfLatestToast());
        idle(about);
        assertEquals("Please try again in few moments.", ShadowToast.getTextOfLatestToast());
    }
}
