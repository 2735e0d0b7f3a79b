/*
 * Plays StartGame from MainActivity under Robolectric: names are added, the start button's intent
 * builds the game, and the looper is idled so that ads and animations finish. The tests cover the
 * welcome text and the colours, spins that pick a pair and a truth or a dare, the change dialog,
 * exiting with a double back press and the question history it saves, the button menu, the premium
 * offer tied to a click-through on an interstitial, the pacing of ads, and reloading ads after a
 * reconnect. Some checks read package-visible fields of StartGame, and some reach private fields
 * and ad listeners by reflection.
 */
package com.belvirex.tod;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

    /**
     * Adds each name in the given order, so the last name ends up at the top of the list.
     */
    private static MainActivity players(String... names) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String name : names) {
            ((EditText) main.findViewById(R.id.etPlayer)).setText(name);
            main.findViewById(R.id.fabAdd).performClick();
        }
        return main;
    }

    /** Builds StartGame from the intent that MainActivity's start button sends, and lets its ads load. */
    private static ActivityController<StartGame> open(MainActivity main) {
        // The start button queues the StartGame intent, which is taken from the queue and used to
        // build the game, so repeated calls with the same MainActivity open new games with the
        // same players.
        main.findViewById(R.id.fab).performClick();
        ActivityController<StartGame> game =
                Robolectric.buildActivity(StartGame.class, shadowOf(main).getNextStartedActivity()).setup();
        // One second of idling lets the banner and the interstitial finish loading before any test
        // looks at them.
        idle(game.get(), 1);
        return game;
    }

    private static StartGame game(String... names) {
        return open(players(names)).get();
    }

    private static void idle(StartGame game, int seconds) {
        shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void spin(StartGame game) {
        game.findViewById(R.id.fab2).performClick();
        // Six seconds lets the bottle spin finish and the question appear.
        idle(game, 6);
    }

    private static String text(StartGame game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static int barColour(StartGame game) {
        // Reads the toolbar colour from its ColorDrawable background, which is where
        // setContentScrimColor stores it.
        return ((ColorDrawable) game.findViewById(R.id.collapsing_toolbar).getBackground()).getColor();
    }

    private static AlertDialog choose(StartGame game, int itemId) {
        shadowOf(game).clickMenuItem(itemId);
        // The menu item's dialog is fetched as the latest alert dialog that Robolectric recorded.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void tap(StartGame game, AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs the work that the button's handler posted.
        shadowOf(game.getMainLooper()).idle();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static void setOnline(boolean online) {
        // Online installs a connected Wi-Fi network as the active one, while offline sets it to
        // null so that ad loads fail.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    private static boolean isTruth(StartGame game, String question) {
        // A question counts as a truth only if it is in the bank's truths array, and anything else
        // is taken as a dare.
        return Arrays.asList(game.questionBank.truths).contains(question);
    }

    @Test
    public void theGameWelcomesThePlayersAndTakesItsColoursFromTheStartImage() {
        // Names are welcomed newest first, joined by commas with a final "and".
        assertEquals("Welcome B and A", text(game("A", "B"), R.id.tvWecomeNames));
        StartGame game = game("A", "B", "C");
        assertEquals("Welcome C, B and A", text(game, R.id.tvWecomeNames));
        assertTrue(text(game, R.id.tvWecome).contains("Green color = Asker"));

        int bar = barColour(game);
        // The bar colour comes from the start image, so it must differ from the theme's primary
        // colour.
        assertNotEquals(game.getColor(R.color.colorPrimary), bar);
        float[] barHsv = new float[3], statusHsv = new float[3];
        Color.colorToHSV(bar, barHsv);
        Color.colorToHSV(game.getWindow().getStatusBarColor(), statusHsv);
        // The status bar keeps 80 percent of the bar's HSV value, so a bar value of 0.5 gives 0.4,
        // within 0.01.
        assertEquals(barHsv[2] * 0.8f, statusHsv[2], 0.01f);
    }

    @Test
    public void aSpinPicksANewPairAndAnUnaskedTruthForAnEvenAskerOrADare() {
        StartGame game = game("A", "B");
        View appBar = game.findViewById(R.id.appBarStartgame);
        List<String> questions = new ArrayList<>();
        String lastPair = "";
        for (int i = 0; i < 4; i++) {
            // The app bar is pushed fully up before each spin, so the check below shows that the
            // spin brings it back into view.
            appBar.setTranslationY(-appBar.getHeight());
            spin(game);
            String asker = text(game, R.id.tvAsker), target = text(game, R.id.tvAnswerer);
            assertNotEquals(asker, target);
            // Asker and answerer differ, and consecutive spins never repeat the same ordered pair,
            // so with two players the spins alternate between the two possible pairs.
            assertNotEquals(lastPair, asker + target);
            lastPair = asker + target;
            String question = text(game, R.id.tvHint);
            // A player at an even index in names gets a truth and one at an odd index gets a dare,
            // so with two players index 0 gets a truth and index 1 a dare.
            assertEquals(game.names.indexOf(asker) % 2 == 0, isTruth(game, question));
            questions.add(question);
            assertEquals(View.VISIBLE, game.findViewById(R.id.llMain).getVisibility());
            assertTrue(appBar.getTranslationY() > -2);
        }
        // Four spins give four different questions, because the bank hands out each question only
        // once per round.
        assertEquals(4, new HashSet<>(questions).size());
    }

    @Test
    public void theChangeButtonSwitchesTheTaskToTheOtherKind() {
        StartGame game = game("A", "B");
        spin(game);
        boolean wasTruth = isTruth(game, text(game, R.id.tvHint));
        game.findViewById(R.id.changeBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title names the answerer and the kind of task the answerer would switch to.
        assertEquals("Do you want to change " + text(game, R.id.tvAnswerer) + "'s task to "
                + (wasTruth ? "Dare" : "Truth") + "?", title(dialog));
        int bar = barColour(game);
        // Confirming replaces the task with one of the other kind and recolours the bar.
        tap(game, dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(!wasTruth, isTruth(game, text(game, R.id.tvHint)));
        assertNotEquals(bar, barColour(game));
    }

    @Test
    public void leavingSavesTheQuestionHistoryForTheNextGame() {
        MainActivity main = players("A", "B");
        StartGame first = open(main).get();
        for (int i = 0; i < 3; i++)
            spin(first);
        // The first back press only shows a toast, and a second press finishes the activity.
        first.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        first.onBackPressed();
        assertTrue(first.isFinishing());

        // A new game from the same MainActivity loads the used lists that the first game saved
        // when it was left.
        StartGame next = open(main).get();
        assertEquals(first.questionBank.usedTruths, next.questionBank.usedTruths);
        assertEquals(first.questionBank.usedDares, next.questionBank.usedDares);
    }

    @Test
    public void theButtonMenuOpensOverTheBlurAndCloses() {
        StartGame game = game("A", "B");
        View spinButton = game.findViewById(R.id.fab2), blur = game.findViewById(R.id.blurView);
        View about = game.findViewById(R.id.fabOpt1), share = game.findViewById(R.id.fabOpt2),
                rate = game.findViewById(R.id.fabOpt3), banner = game.findViewById(R.id.adLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A long press opens the menu: the blur and the three option buttons show, and the banner
        // hides.
        spinButton.performLongClick();
        for (View view : new View[]{blur, about, share, rate})
            assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // Tapping the blur closes the menu after its animation and brings the banner back.
        blur.performClick();
        idle(game, 1);
        for (View view : new View[]{blur, about, share, rate})
            assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());

        spinButton.performLongClick();
        // Clicking the spin button while the menu is open closes the menu, and the bottle stays
        // hidden.
        spinButton.performClick();
        idle(game, 1);
        assertEquals(View.GONE, about.getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.bottle).getVisibility());

        spinButton.performLongClick();
        // Back with the menu open only closes the menu, and the home item then counts as the first
        // back press of the exit.
        game.onBackPressed();
        idle(game, 1);
        assertEquals(View.GONE, about.getVisibility());
        assertFalse(game.isFinishing());
        shadowOf(game).clickMenuItem(android.R.id.home);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuButtonsShareRateAndOpenAbout() {
        StartGame game = game("A", "B");
        game.findViewById(R.id.fab2).performLongClick();
        game.findViewById(R.id.fabOpt1).performClick();
        // The first option opens About.
        assertEquals(About.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        game.findViewById(R.id.fabOpt2).performClick();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        // The second option wraps a text share in a chooser titled "Spread via..".
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Spread via..", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Once I played Truth Or Dare"));

        game.findViewById(R.id.fabOpt3).performClick();
        // The third option opens the market details page; once unresolved starts are no longer
        // recorded, it shows a toast instead, and a long press shows its hint.
        assertEquals("market://details?id=com.belvirex.tod", shadowOf(game).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        game.findViewById(R.id.fabOpt3).performClick();
        assertEquals("Could not find Android Market.", ShadowToast.getTextOfLatestToast());
        game.findViewById(R.id.fabOpt3).performLongClick();
        assertEquals("Review TOD on Play store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClickThroughOnTheOfferedAdMakesTheDayPremium() {
        MainActivity main = players("A", "B");
        StartGame game = open(main).get();
        // The first options item shows the account type, which stays "Regular" until premium is
        // earned.
        assertEquals("Regular", game.optionsMenu.getItem(0).getTitle().toString());
        AlertDialog offer = choose(game, R.id.type_acc);
        assertEquals("Visit to Premium?", title(offer));
        tap(game, offer, AlertDialog.BUTTON_POSITIVE);
        ((AdListener) ReflectionHelpers.getField(game.interstitialAd, "listener")).onAdLeftApplication();
        assertEquals("Premium", game.optionsMenu.getItem(0).getTitle().toString());
        // Premium retitles the menu item and hides the ad view at once, and the confirming dialog
        // appears after idling.
        assertEquals(View.GONE, game.findViewById(R.id.adView).getVisibility());
        idle(game, 2);
        assertEquals("Premium Activated For a Day!", title(ShadowAlertDialog.getLatestAlertDialog()));

        // A later game with the same players still sees premium, and asking again only shows the
        // activation dialog.
        StartGame later = open(main).get();
        assertEquals("Premium", later.optionsMenu.getItem(0).getTitle().toString());
        assertEquals(View.GONE, later.findViewById(R.id.adView).getVisibility());
        assertEquals("Premium Activated For a Day!", title(choose(later, R.id.type_acc)));
    }

    @Test
    public void theOfferWithoutALoadedAdToastsOrReportsAnError() {
        StartGame game = game("A", "B");
        // The first accept does not make the account premium, and a second accept while the ad
        // loads gets the loading toast.
        tap(game, choose(game, R.id.type_acc), AlertDialog.BUTTON_POSITIVE);
        idle(game, 1);
        assertEquals("Regular", game.optionsMenu.getItem(0).getTitle().toString());
        tap(game, choose(game, R.id.type_acc), AlertDialog.BUTTON_POSITIVE);
        assertEquals("The ad is loading, come back here in some time", ShadowToast.getTextOfLatestToast());

        // Offline, the ad cannot load, so accepting the offer opens an error dialog.
        setOnline(false);
        game = game("A", "B");
        tap(game, choose(game, R.id.type_acc), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Something went wrong.", title(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void theBannerShowsOnceLoadedAndInterstitialsArePacedBetweenSpins() {
        StartGame game = game("A", "B");
        assertEquals(View.VISIBLE, game.findViewById(R.id.adLayout).getVisibility());
        // The private spin interstitial gets a listener that records the current spin number each
        // time the ad closes.
        InterstitialAd spinAd = ReflectionHelpers.getField(game, "spinInterstitial");
        final List<Integer> shownAt = new ArrayList<>();
        final int[] spins = {0};
        spinAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shownAt.add(spins[0]);
            }
        });
        for (spins[0] = 1; spins[0] <= 19; spins[0]++)
            spin(game);
        // Over 19 spins the ad closes after spin 9 and again after spin 19, ten spins apart.
        assertEquals(Arrays.asList(9, 19), shownAt);
    }

    @Test
    public void aReconnectReloadsTheAdsAndLandscapeKeepsALoadedInterstitial() {
        // When the game starts offline, the banner stays hidden and the interstitial does not
        // load.
        setOnline(false);
        StartGame game = game("A", "B");
        assertEquals(View.GONE, game.findViewById(R.id.adLayout).getVisibility());
        assertFalse(game.interstitialAd.isLoaded());

        setOnline(true);
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connected.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ((ConnectivityManager) game
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        // A connectivity broadcast that carries the now-connected network makes the game reload
        // both ads.
        game.sendBroadcast(connected);
        idle(game, 1);
        assertEquals(View.VISIBLE, game.findViewById(R.id.adLayout).getVisibility());
        assertTrue(game.interstitialAd.isLoaded());

        ActivityController<StartGame> controller = open(players("A", "B"));
        InterstitialAd spinAd = ReflectionHelpers.getField(controller.get(), "spinInterstitial");
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Turning to landscape and back must keep the same loaded spin interstitial, with no new
        // load running.
        controller.configurationChange(turned);
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertSame(spinAd, ReflectionHelpers.getField(controller.get(), "spinInterstitial"));
        assertTrue(spinAd.isLoaded());
        assertFalse(spinAd.isLoading());
    }
}
