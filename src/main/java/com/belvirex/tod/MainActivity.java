/*
 * Runs the player-entry screen: typed names go into a list shown through an ArrayAdapter,
 * long-pressing a row removes it, and the start button passes the list to StartGame. The start
 * button is visible only with two or more players. players is the adapter's backing list, so
 * adapter inserts and direct removals both change the data sent to the game. Each change is
 * followed by animateStartFab to show or hide the start button. onCreate also wipes a preferences
 * file of used shots, and the options menu opens About.
 */
package com.belvirex.tod;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    TextInputEditText nameInput;
    ListView playerList;
    FloatingActionButton startFab, addFab;
    TextView emptyText;

    /**
     * Backing list for playerAdapter; insert on the adapter modifies this same list, which is sent
     * whole to StartGame.
     */
    ArrayList<String> players = new ArrayList<>();
    ArrayAdapter<String> playerAdapter = null;

    private void addPlayer(View view) {
        // length counts characters, so only a completely empty field is rejected; the accepted
        // name goes to the top of the list at index 0.
        if (nameInput.length() != 0) {
            playerAdapter.insert(nameInput.getText().toString(), 0);
            playerAdapter.notifyDataSetChanged();
            nameInput.setText("");
            emptyText.setVisibility(View.GONE);
            animateStartFab();
        } else
            Snackbar.make(view, "No name entered..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
    }

    // Shows the start button once there are at least two players, hides it otherwise
    private void animateStartFab() {
        ViewPropertyAnimator animator;
        Animator.AnimatorListener listener;
        // For example, adding the second name gives a count of 2, so the button grows from scale 0
        // to 1. Removing one of two drops the count to 1 and it shrinks, becoming GONE only when
        // the shrink ends so the animation stays visible.
        if (playerAdapter.getCount() >= 2) {
            animator = startFab.animate()
                    .scaleX(1).scaleY(1)
                    .setInterpolator(new DecelerateInterpolator());
            listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    startFab.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
        } else {
            animator = startFab.animate()
                    .scaleX(0).scaleY(0)
                    .setInterpolator(new AccelerateInterpolator());
            listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startFab.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
        }
        // The animation starts on a later frame, so setting the listener after the scale calls
        // still catches its start and end. Each call replaces the previous listener on the view's
        // shared animator.
        animator.setListener(listener);
    }

    private void animateFabs() {
        // animate returns the same animator for a view, so this 100 ms start delay also applies to
        // every later animateStartFab animation of startFab.
        startFab.animate()
                .setStartDelay(100)
                .scaleX(1)
                .scaleY(1);
        addFab.animate()
                .setStartDelay(100)
                .scaleX(1)
                .scaleY(1);
    }

    private void clearUsedShots() {
        // Runs on every creation of this activity, so anything stored in this preferences file is
        // wiped each time the screen is created.
        SharedPreferences shots = getSharedPreferences(getString(R.string.used_shots), MODE_PRIVATE);
        SharedPreferences.Editor editor = shots.edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    private void initViews() {
        nameInput = findViewById(R.id.etPlayer);
        addFab = findViewById(R.id.fabAdd);
        playerList = findViewById(R.id.playerListView);
        startFab = findViewById(R.id.fab);
        // Hidden at first because the list starts empty, and emptyText is shown for the same
        // reason until a name is added.
        startFab.setVisibility(View.GONE);
        emptyText = findViewById(R.id.tvNoList);
        emptyText.setVisibility(View.VISIBLE);
        playerAdapter = new ArrayAdapter<>(this, R.layout.simple_textrep, players);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
        animateFabs();
        clearUsedShots();
        playerList.setAdapter(playerAdapter);

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPlayer(v);
            }
        });
        playerList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, and the adapter displays players directly, so it is
                // also the list index. The removal bypasses the adapter, hence the explicit
                // notifyDataSetChanged.
                players.remove(position);
                if (players.size() < 1)
                    emptyText.setVisibility(View.VISIBLE);
                playerAdapter.notifyDataSetChanged();
                animateStartFab();
                return true;
            }
        });
        startFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name still typed in the field is added first so it is part of the list extra.
                // ArrayList is Serializable, so the whole list travels in the intent.
                if (players.size() >= 2) {
                    if (nameInput.length() > 0)
                        addPlayer(view);
                    Intent start = new Intent(Intent.ACTION_VIEW);
                    start.setClass(view.getContext(), StartGame.class);
                    start.putExtra("list", players);
                    startActivity(start);
                } else {
                    Snackbar.make(view, "At least 2 players are required for the game to begin.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent about = new Intent(Intent.ACTION_VIEW);
            about.setClass(this, About.class);
            startActivity(about);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
