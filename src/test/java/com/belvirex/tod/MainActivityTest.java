/*
 * Exercises MainActivity's player list: adding names through the text field and add button,
 * removing them with a long press, the two-player rule on the start button and the intent it
 * sends, the clearing of the "used" preferences on launch, and the menu entry for About. Before
 * each test, launch builds a fresh activity and keeps the views the tests touch. The helpers fill
 * the field and click add, call the list's long-click listener directly, and advance the looper
 * one second so that the start button's animation ends.
 */
package com.belvirex.tod;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private EditText nameField;
    private ListView list;
    private View startButton, noPlayersText;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nameField = main.findViewById(R.id.etPlayer);
        list = main.findViewById(R.id.playerListView);
        startButton = main.findViewById(R.id.fab);
        noPlayersText = main.findViewById(R.id.tvNoList);
    }

    private void add(String name) {
        nameField.setText(name);
        main.findViewById(R.id.fabAdd).performClick();
    }

    private void longPress(int position) {
        // Calls the listener without a touch event and passes the position as both the position
        // and the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
    }

    private void animate() {
        // One second of virtual time lets the start button's show or hide animation finish before
        // its visibility and scale are checked.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void playersAreAddedOnTopAndRemovedByALongPress() {
        add("Ann");
        // Adding a name clears the field, and any entry hides the empty-list text.
        assertEquals("", nameField.getText().toString());
        assertEquals(View.GONE, noPlayersText.getVisibility());
        animate();
        // With one player the start button stays hidden; it shows at full scale only from two
        // players on.
        assertEquals(View.GONE, startButton.getVisibility());

        add("Ben");
        // New names go on top, so the latest one is at position 0.
        assertEquals("Ben", list.getItemAtPosition(0));
        animate();
        assertEquals(View.VISIBLE, startButton.getVisibility());
        assertEquals(1f, startButton.getScaleX(), 0f);

        // Removing the top entry leaves one player, so the start button hides again, while the
        // empty-list text stays hidden until the list is empty.
        longPress(0);
        assertEquals("Ann", list.getItemAtPosition(0));
        animate();
        assertEquals(View.GONE, startButton.getVisibility());
        assertEquals(View.GONE, noPlayersText.getVisibility());

        longPress(0);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, noPlayersText.getVisibility());
    }

    @Test
    public void anEmptyNameIsRefused() {
        add("");
        assertEquals("No name entered..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
    }

    @Test
    public void theStartButtonNeedsTwoPlayersAndHandsOnAllNames() {
        add("Ann");
        startButton.performClick();
        assertEquals("At least 2 players are required for the game to begin.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        add("Ben");
        // A name still in the field when start is pressed is added too, and it comes first in the
        // "list" extra, which runs newest first.
        nameField.setText("Cid");
        startButton.performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(StartGame.class.getName(), game.getComponent().getClassName());
        assertEquals(Arrays.asList("Cid", "Ben", "Ann"), game.getStringArrayListExtra("list"));
    }

    @Test
    public void eachLaunchClearsTheUsedQuestionsStore() {
        // Saving one used truth writes to the "used" preferences, and building a second
        // MainActivity must leave that store empty.
        TruthDareGame bank = new TruthDareGame(main);
        bank.nextTruth();
        bank.saveUsed();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("used", Context.MODE_PRIVATE)
                .getAll().isEmpty());
    }

    @Test
    public void theMenuOpensAbout() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
