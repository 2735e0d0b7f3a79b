/*
 * Runs one Truth or Dare game screen for the player names passed in the launching intent. Each
 * spin plays a bottle rotation, then picks a random asker and a different target and shows a truth
 * or dare prompt from a TruthDareGame. The toolbar and status bar are then recolored from the
 * prompt image. Banner and interstitial ads are loaded around the game, and a tap on the premium
 * interstitial stores today's day of month, which turns ads off and retitles options-menu item 0
 * "Premium". That title is the premium state that several handlers read. onCreate calls findViews
 * before setupListeners and setupAds because both use views and ads it creates.
 */
package com.belvirex.tod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds the game state (names, last pair, last task) and the ad state (counters, flags) for the
 * whole screen.
 */
public class StartGame extends AppCompatActivity
{
    /**
     * Player names; findViews replaces this with the intent's list. Asker and target indexes in
     * pickNextPair point into it.
     */
    ArrayList <String> names;
    String targetName;
    /**
     * Together with lastAskerIndex, remembers the previous ordered pair so pickNextPair never
     * deals the same asker and target twice in a row.
     */
    int lastTargetIndex;
    Animation questionFadeIn,shakeAnim,bottleRotateAnim;
    private ImageView bottleView;
    View initWindow;
    LinearLayout mainLayout;
    CollapsingToolbarLayout collapsingToolbar;
    TextView askerText, answererText, welcomeText, welcomeNamesText, hintText;
    ImageView questionImage;
    TruthDareGame questionBank;
    FloatingActionButton spinFab, aboutFab, shareFab, rateFab;
    private AppBarLayout appBar;
    CoordinatorLayout coordLayout;
    private NestedScrollView nestedScroll;
    private InterstitialAd spinInterstitial;

    private BroadcastReceiver networkReceiver;
    View blurView;
    Button changeButton;
    Menu optionsMenu;
    /**
     * Holds "truth" or "dare", set by showQuestion and read by changeButton. Being static, it is
     * shared by every instance of this activity. Its initial value is neither word, so before any
     * prompt the change button opens the truth dialog.
     */
    private static String lastTask = "null";
    private String logTag = "Gaming";

    /**
     * adCounter counts spins while ads are enabled. adThreshold is the count at which pickNextPair
     * tries the spin interstitial. findViews sets them to 0 and 9.
     */
    int adCounter, adThreshold, lastAskerIndex;
    /**
     * True from expandFabMenu until collapseFabMenu. While it is set, the spin tap, the overlay
     * tap and back close the menu instead of doing their usual action.
     */
    private boolean fabMenuOpen;
    /**
     * Set by the banner listener. resumeAdViews shows the banner only when it is true, so a banner
     * that failed to load stays hidden after spins and menu closes.
     */
    static boolean adShown;

    /**
     * Set only here in this class and not reset elsewhere. Once set, turning back to portrait no
     * longer requests a new spin interstitial.
     */
    private boolean interstitialShownInLandscape = false; // used to handle interstitial shows in landscape

    /**
     * Builds the premium-offer interstitial and the connectivity receiver. The listener callbacks
     * use adView and optionsMenu, which exist by the time an ad can be closed or tapped.
     */
    private void setupAds()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int err)
            {
                super.onAdFailedToLoad(err);
            }

            @Override
            public void onAdClosed()
            {
                // A close after the ad was tapped finds the title already "Premium" (set in
                // onAdLeftApplication), so the confirmation is shown. Otherwise another ad is
                // preloaded so the next "Show me" finds one ready.
                super.onAdClosed();
                if(optionsMenu.getItem(0).getTitle().toString().equals("Premium"))
                    showPremiumActivated();
                else
                {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdRequestExtras.buildExtras()).build();
                    interstitialAd.loadAd(adRequest);
                }
            }

            // grants premium (no ads) for the rest of the current day
            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
                // Only the day of month is stored, under the key "day". refreshPremiumState
                // compares it with today's day when the menu is next created.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                SharedPreferences pref = getSharedPreferences(getString(R.string.act_file), MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("day", day);
                editor.apply();

                // Turns ads off on this screen at once, without waiting for the menu to be
                // rebuilt.
                adsEnabled = false;
                adView.setVisibility(View.GONE);
                optionsMenu.getItem(0).setTitle("Premium");
                optionsMenu.getItem(0).setIcon(R.drawable.premimum_acc);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, AdRequestExtras.buildExtras()).build();
        interstitialAd.loadAd(adRequest);

        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo.State state = null;
                    // The extras or the network info can be missing. Any exception is logged and
                    // state stays null, so nothing is reloaded.
                    try {
                        NetworkInfo networkInfo = intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                        state = networkInfo.getState();
                        Log.d(logTag, networkInfo.toString() + " " + state.toString());
                    }
                    catch (Exception e)
                    {
                        Log.d(logTag, "before onReceive: err " + e);
                    }
                    if (state != null && state == NetworkInfo.State.CONNECTED)
                    {
                        Log.d(logTag, "onReceive: start");
                        // On reconnection, the banner and the premium interstitial are each
                        // reloaded with a fresh request, but only while ads are enabled.
                        if(adsEnabled)
                        {
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, AdRequestExtras.buildExtras()).build();
                            adView.loadAd(adRequest);

                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, AdRequestExtras.buildExtras()).build();
                            interstitialAd.loadAd(adRequest);
                        }

                    }
                }
            }
        };
        // onResume registers the receiver and onPause unregisters it, so the register and
        // unregister calls stay paired with the lifecycle.
    }

    /**
     * Premium-offer interstitial, separate from spinInterstitial. It is created in setupAds and
     * shown only from onPremiumChoice.
     */
    InterstitialAd interstitialAd;

    /**
     * Runs after findViews. During onCreate adsEnabled still holds its initial true, so
     * spinInterstitial has already been created when its listener is set here.
     */
    private void setupListeners()
    {
        spinInterstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int err)
            {
                super.onAdFailedToLoad(err);
            }
        });
        spinFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When the menu is open, the tap only closes it. Otherwise the fab shrinks to zero
                // and the bottle spins. The bottle's onAnimationEnd scales the fab back to full
                // size.
                if(fabMenuOpen)
                    collapseFabMenu();
                else
                {
                    spinFab.animate().scaleX(0).scaleY(0).setInterpolator(new AccelerateInterpolator());
                    startSpinAnimation();
                }
            }
        });

        // Returning true consumes the long press, so the click listener does not also fire and
        // start a spin.
        spinFab.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                if(!fabMenuOpen)
                    expandFabMenu();
                else
                    collapseFabMenu();
                return true;
            }

        });

        aboutFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setClass makes the view intent explicit, so it always opens the About screen.
                intent.setClass(view.getContext(), About.class);
                startActivity(intent);
            }
        });

        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Once I played Truth Or Dare using this app.. n i did not run out of ideas for the squad. It was fun.. Try for urself.. https://tod.example/app";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the app picker on every share instead of reusing a default
                // app.
                startActivity(Intent.createChooser(sharingIntent, "Spread via.."));
            }
        });

        rateFab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                Toast.makeText(StartGame.this, "Review TOD on Play store", Toast.LENGTH_SHORT).show();
                // Returning true keeps a long press from also opening the store page.
                return true;
            }
        });

        rateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openMarketPage();
            }
        });

        // The same overlay also covers the screen during a spin, but fabMenuOpen is false then, so
        // a tap does nothing.
        blurView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fabMenuOpen)
                    collapseFabMenu();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers the task opposite to the current one. Any value other than "truth" leads
                // to the truth dialog.
                if(lastTask.equals("truth"))
                    showChangeToDareDialog();
                else
                    showChangeToTruthDialog();
            }
        });

    }

    /**
     * The flag clears at once. Hiding the fabs, removing the overlay and resuming the banner wait
     * for animation1, the 200 ms slide, so they happen while the 400 and 600 ms slides are still
     * running.
     */
    private void collapseFabMenu()
    {
        fabMenuOpen = false;
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom),
                animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom),
                animation3 = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        animation1.setDuration(200);
        animation2.setDuration(400);
        animation3.setDuration(600);

        aboutFab.startAnimation(animation1);
        shareFab.startAnimation(animation2);
        rateFab.startAnimation(animation3);
        animation1.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                aboutFab.hide();
                shareFab.hide();
                rateFab.hide();
                blurView.setVisibility(View.GONE);
                spinFab.setImageResource(android.R.drawable.stat_notify_sync);
                resumeAdViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    /**
     * Pauses and hides the banner while the menu and overlay are up. The durations run opposite to
     * collapseFabMenu: opening, rateFab slides fastest (200 ms) and aboutFab slowest (600 ms).
     */
    private void expandFabMenu()
    {
        fabMenuOpen = true;
        pauseAdViews();
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_in_up),
                animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_in_up),
                animation3 = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
        animation1.setDuration(200);
        animation2.setDuration(400);
        animation3.setDuration(600);

        aboutFab.show();
        shareFab.show();
        rateFab.show();
        blurView.setVisibility(View.VISIBLE);
        blurView.startAnimation(questionFadeIn);
        spinFab.setImageResource(R.drawable.ic_clear_black_24dp);
        aboutFab.startAnimation(animation3);
        shareFab.startAnimation(animation2);
        rateFab.startAnimation(animation1);
    }

    /**
     * A market: URI needs an installed store app. If no activity handles it, startActivity throws
     * and the toast is shown instead.
     */
    private void openMarketPage()
    {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(myAppLinkToMarket);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Could not find Android Market.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One full turn about the fab's center. It starts 600 ms after the call and lasts 1000 ms.
     * onCreate calls it once as an intro.
     */
    private void startFabRotation()
    {
        RotateAnimation fabRotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        fabRotation.setStartOffset(600);
        fabRotation.setDuration(1000);
        fabRotation.setInterpolator(new AccelerateDecelerateInterpolator());
        spinFab.startAnimation(fabRotation);
    }
    
    /**
     * Resets the app bar to fully expanded so a new prompt is in view. After setting offset 0, the
     * behavior is sent a one-pixel nested pre-scroll from the scroll view. If the layout gives the
     * bar no behavior, nothing happens.
     */
    private void expandAppBar()
    {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior != null)
        {
            behavior.setTopAndBottomOffset(0);
            behavior.onNestedPreScroll(coordLayout, appBar, nestedScroll, 0, 1, new int[2]);
        }

    }

    /**
     * Besides view lookups, creates the question bank, the welcome text, the banner, the spin
     * interstitial, the ad counters and the color cache. setupListeners and pickNextPair depend on
     * all of these.
     */
    private void findViews()
    {
        questionBank = new TruthDareGame(this);
        names = new ArrayList<>();
        targetName = "";
        lastTargetIndex = 0;

        appBar = findViewById(R.id.appBarStartgame);
        coordLayout = findViewById(R.id.coordLayStartgame);
        nestedScroll = findViewById(R.id.nestedStart);

        mainLayout = findViewById(R.id.llMain);
        spinFab = findViewById(R.id.fab2);
        aboutFab = findViewById(R.id.fabOpt1);
        shareFab = findViewById(R.id.fabOpt2);
        rateFab = findViewById(R.id.fabOpt3);
        askerText = findViewById(R.id.tvAsker);
        answererText = findViewById(R.id.tvAnswerer);
        welcomeText = findViewById(R.id.tvWecome);
        welcomeNamesText = findViewById(R.id.tvWecomeNames);
        hintText = findViewById(R.id.tvHint);
        bottleView = findViewById(R.id.bottle);
        bottleView.setVisibility(View.GONE);
        questionImage = findViewById(R.id.img);

        // Replaces the empty list created above with the names the launching activity put under
        // "list".
        names = getIntent().getStringArrayListExtra("list");

        adLayout = findViewById(R.id.adLayout);
        adView = findViewById(R.id.adView);
        analytics = FirebaseAnalytics.getInstance(this);
        
        blurView = findViewById(R.id.blurView);
        questionFadeIn = AnimationUtils.loadAnimation(StartGame.this, R.anim.ques_fade_in);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        bottleRotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);

        initWindow = findViewById(R.id.llInitWindow);
        mainLayout.setVisibility(View.GONE);

        StringBuilder welcomeString = new StringBuilder();
        welcomeString.append("Welcome ");
        for (String name : names)
        {
            welcomeString.append(name + ", ");
        }
        // Drops the trailing comma and space, then turns the last comma into " and". For example,
        // Ann, Bob, Cy gives "Welcome Ann, Bob, Cy, ", then "Welcome Ann, Bob, Cy", then "Welcome
        // Ann, Bob and Cy".
        welcomeString.replace(welcomeString.lastIndexOf(","), welcomeString.length(), "");
        welcomeString.replace(welcomeString.lastIndexOf(","), welcomeString.lastIndexOf(",")+1, " and");
        welcomeNamesText.setText(welcomeString);
        welcomeText.setText("Truth or Dare will be shown in above image\n\nGreen color = Asker\n\nRed color = Target\n\nTap the Spin icon to get stared !");

        // The options menu is not created yet, so adsEnabled is still its initial true and this
        // branch runs during onCreate.
        if(adsEnabled)
        {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            adView.setVisibility(View.VISIBLE);
            spinInterstitial = new InterstitialAd(this);
            spinInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, AdRequestExtras.buildExtras()).build();

            // Kept in a field and reused for every later spin interstitial load, in pickNextPair
            // and onConfigurationChanged.
            spinAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, AdRequestExtras.buildExtras()).build();

            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    // Shows the banner container and records success in adShown. resumeAdViews
                    // then resumes the banner.
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                    adShown = true;
                    resumeAdViews();
                }

                @Override
                public void onAdFailedToLoad(int err)
                {
                    super.onAdFailedToLoad(err);
                    adLayout.setVisibility(View.GONE);
                    adShown = false;
                }
            });
            spinInterstitial.loadAd(spinAdRequest);
        }
        else
        {
            adView.setVisibility(View.GONE);
        }

        changeButton = findViewById(R.id.changeBtn);
        // With the counter at 0 and the threshold at 9, the first spin interstitial is tried on
        // the ninth spin.
        adCounter = 0;
        adThreshold = 9;

        // darkenColor uses this map from the Palette callback. applyThemeFromImage runs before
        // findViews in onCreate, but its callback is asynchronous and arrives after onCreate
        // returns, by which time the map exists.
        darkColorCache = new HashMap<>();

    }
    
    /**
     * Called on every onResume and paired with the unregister in onPause, so the receiver is
     * registered only while the screen is in the foreground.
     */
    private void registerNetworkReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkReceiver, intentFilter);
    }
    
    /**
     * Turned off by refreshPremiumState or an ad tap when today is marked premium. It gates banner
     * reloads on reconnect and the spin-interstitial counting in pickNextPair.
     */
    private boolean adsEnabled = true;
    
    /**
     * Needs optionsMenu, so it runs from onCreateOptionsMenu. The default of -1 means no stored
     * day and can't equal a day of month (1 to 31), so ads stay on. The title it sets, "Premium"
     * or "Regular", is what onPremiumChoice and onAdClosed switch on.
     */
    private void refreshPremiumState()
    {
        MenuItem item = optionsMenu.getItem(0);
        int cDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        SharedPreferences pref = getSharedPreferences(getString(R.string.act_file), MODE_PRIVATE);
        if (pref.getInt("day", -1) == cDay)
        {
            adsEnabled = false;
            adView.setVisibility(View.GONE);
            item.setTitle("Premium");
            item.setIcon(R.drawable.premimum_acc);
        }
        else
        {
            adView.setVisibility(View.VISIBLE);
            adsEnabled = true;
            item.setTitle("Regular");
            item.setIcon(R.drawable.ordanary);
        }

    }
    
    private FirebaseAnalytics analytics;
    private AdView adView;
    private AdRequest spinAdRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Toolbar toolbar = findViewById(R.id.game_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("Spin !!");

        // Sets the toolbar and status-bar colors from the startup image before any prompt image
        // exists.
        applyThemeFromImage(R.drawable.startup_bg_tod);

        findViews();
        setupListeners();

        startFabRotation();
        setupAds();
    }

    /**
     * "Change" draws the next truth and replaces the current prompt. The asker, the target and the
     * spin counters stay unchanged. Cancel only dismisses the dialog.
     */
    public void showChangeToTruthDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to change " + targetName + "'s task to Truth?");

        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {
                showQuestion(false, true, R.drawable.truth, questionFadeIn, questionBank.nextTruth());
            }
        });

        builder.setNegativeButton(this.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {

            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        AlertDialog alert = builder.create();

        alert.show();
    }

    public void showChangeToDareDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to change " + targetName + "'s task to Dare?");

        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Same as the truth dialog, but draws a dare and uses the shake animation.
                showQuestion(true, false, R.drawable.dare, shakeAnim, questionBank.nextDare());
            }
        });

        builder.setNegativeButton(this.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {

            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Pauses the banner and hides its container while the spin or the fab menu covers the screen.
     */
    void pauseAdViews()
    {
        if(adView != null)
        {
            adView.pause();
            adLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Brings the banner back only if its last load succeeded.
     */
    void resumeAdViews()
    {
        if(adView != null)
            if(StartGame.adShown)
            {
                adView.resume();
                adLayout.setVisibility(View.VISIBLE);
            }
    }

    View adLayout;

    /**
     * The rotate animation object is shared between spins, so its duration is reset to 700 ms each
     * time and the listener is replaced. Each repeat the animation resource allows adds 290 ms,
     * which slows the bottle: 700, 990, then 1280 ms.
     */
    private void startSpinAnimation()
    {
        blurView.setVisibility(View.VISIBLE);
        blurView.startAnimation(questionFadeIn);
        bottleView.setVisibility(View.VISIBLE);
        bottleRotateAnim.setDuration(700);
        bottleRotateAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                pauseAdViews();
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                bottleView.setVisibility(View.GONE);
                blurView.setVisibility(View.GONE);
                spinFab.animate().scaleX(1).scaleY(1).setInterpolator(new DecelerateInterpolator());
                resumeAdViews();
                // The next pair is dealt only after the bottle stops and the fab has been
                // restored.
                pickNextPair();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                animation.setDuration(animation.getDuration() + 290);
            }
        });
        bottleView.startAnimation(bottleRotateAnim);

    }

    private void pickNextPair()
    {
        mainLayout.setVisibility(View.VISIBLE);
        initWindow.setVisibility(View.GONE);

        // Needs at least two names: with one, asker always equals target and the loop never ends.
        // With exactly two, after the pair (0,1) the only allowed pair is (1,0).
        int max =  names.size();
        // pick an asker and a different target, avoiding a repeat of the last pair
        int asker = -1;
        int target = -1;

        Random rng = new Random();
        do
        {
            asker = rng.nextInt(max);
            target = rng.nextInt(max);
        } while (asker == target || (lastAskerIndex == asker && lastTargetIndex == target));

        boolean truth = false;
        boolean isDare = false;
        int imageID = -1;
        Animation anime = null;
        String hint = null;

        // The task depends on the asker index's parity. An even index, such as 2, gives a truth
        // with the fade-in. An odd index gives a dare with the shake.
        if(asker % 2 == 0)
        {
            truth = true;
            imageID = R.drawable.truth;
            anime = questionFadeIn;
            hint = questionBank.nextTruth();

        }
        else
        {
            isDare = true;
            imageID = R.drawable.dare;
            anime = shakeAnim;
            hint = questionBank.nextDare();
        }
        this.showQuestion(isDare, truth, imageID, anime, hint);

        askerText.setText(names.get(asker));
        targetName = names.get(target);
        answererText.setText(targetName);

        lastAskerIndex = asker;
        lastTargetIndex = target;

        // All ad related stuff here..
        boolean requestNewInterstitial = false;
        // Example: the first show happens at spin 9, which sets the threshold to 11 and the
        // counter to 1, so the next show comes 10 spins later. If the ad is still loading, only
        // the threshold moves up 2, so it retries two spins later. If it neither loaded nor is
        // loading, a reload starts and the 1 and 9 reset waits 8 spins.
        if(adsEnabled)
        {
            adCounter++;
            if (adCounter == adThreshold)
            {
                if (spinInterstitial.isLoaded())
                {
                    spinInterstitial.show();
                    adThreshold += 2;
                    adCounter = 1;
                    requestNewInterstitial = true;
                }
                else if (spinInterstitial.isLoading())
                    adThreshold += 2;
                else
                {
                    spinInterstitial.loadAd(spinAdRequest);
                    adCounter = 1;
                    adThreshold = 9;
                }
                if (requestNewInterstitial)
                {
                    spinInterstitial.loadAd(spinAdRequest);
                }
            }
        }

    }

    /**
     * Palette builds the swatches asynchronously. The muted color, or colorPrimary if there is
     * none, becomes the collapsed-toolbar scrim, and the dark-muted color becomes the status-bar
     * scrim. setStatusBarColor exists only from Lollipop on, hence the version check. The window
     * flags let the app draw the bar with a darker shade of the muted color.
     */
    private void applyThemeFromImage(int imageResource)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener()
        {
            @Override
            public void onGenerated(Palette palette)
            {
                int primaryColor = palette.getMutedColor(ContextCompat.getColor(StartGame.this, R.color.colorPrimary));
                collapsingToolbar.setContentScrimColor(primaryColor);
                collapsingToolbar.setStatusBarScrimColor(palette.getDarkMutedColor(primaryColor));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(darkenColor(primaryColor));
                }

            }
        });
    }

    HashMap<Integer, Integer> darkColorCache;

    /**
     * Multiplies the HSV value by 0.8; for example, a value of 0.5 becomes 0.4 with hue and
     * saturation kept. Results are memoized per input color, so the map gains one entry for each
     * distinct color seen.
     */
    private int darkenColor(int color)
    {
        if(!darkColorCache.containsKey(color))
        {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] *= 0.8f;
            darkColorCache.put(color, Color.HSVToColor(hsv));
        }
        return darkColorCache.get(color);
    }

    private void showQuestion(boolean isDare,
                              boolean truth, int imageID, Animation anime,
                              String hint) {
        // The task kind comes from the image id: any image other than the truth drawable counts as
        // "dare".
        lastTask = (imageID == R.drawable.truth ? "truth" : "dare");
        questionImage.setBackgroundResource(imageID);
        // Recolors the theme from the task image and then expands the app bar so the new prompt is
        // visible.
        applyThemeFromImage(imageID);
        hintText.startAnimation(anime);
        hintText.setText(hint);
        expandAppBar();
    }

    @Override
    public void onBackPressed()
    {
        handleBackPress();
    }

    /**
     * The fab menu takes priority over exiting. Leaving needs two presses within 2000 ms.
     * lastBackPressTime starts at 0, so the first press always shows the toast. The second press
     * saves the used questions and destroys the banner before finishing.
     */
    private void handleBackPress()
    {
        if(fabMenuOpen)
            collapseFabMenu();
        else if(System.currentTimeMillis() - lastBackPressTime <= 2000)
        {
            questionBank.saveUsed();
            if(adView != null)
                adView.destroy();
            super.onBackPressed();
        }
        else
        {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
    }

    long lastBackPressTime = 0;


    /**
     * Turning to landscape while a spin interstitial is loaded only sets the flag. Turning to
     * portrait reloads it unless a load is in progress or the flag is set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(spinInterstitial.isLoaded())
            {
                interstitialShownInLandscape = true;
                return;
            }
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(!spinInterstitial.isLoading() && !interstitialShownInLandscape)
                spinInterstitial.loadAd(spinAdRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start_game, menu);
        // Stored before refreshPremiumState, which reads item 0 from it.
        optionsMenu = menu;
        refreshPremiumState();
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Exceptions from destroy are ignored so that super.onDestroy still runs.
        if(adView != null)
            try
            {
                adView.destroy();
            }
            catch (Exception e) {}
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            // Item type_acc opens the premium offer or its confirmation. The up arrow goes through
            // handleBackPress, so it also needs the double press.
            case R.id.type_acc:
            {
                onPremiumChoice();
                return true;
            }
            case android.R.id.home:
            {
                handleBackPress();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Switches on the title of item 0. "Regular" offers the premium interstitial, and tapping
     * through it is what grants premium in onAdLeftApplication. "Premium" repeats the
     * confirmation. Any other title does nothing.
     */
    private void onPremiumChoice()
    {
        switch(optionsMenu.getItem(0).getTitle().toString())
        {
            case "Regular":
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(StartGame.this);
                builder.setTitle("Visit to Premium?");
                builder.setIcon(R.drawable.ordanary);
                builder.setMessage("Visit just one Ad. to disable all other ads for today and become premium for free!");
                builder.setPositiveButton("Show me", new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (interstitialAd != null)
                        {
                            // A loaded ad is shown. One still loading gets a toast. Otherwise the
                            // error dialog appears, and the network receiver will request a new ad
                            // on reconnection.
                            if (interstitialAd.isLoaded())
                                interstitialAd.show();
                            else
                            {
                                if (interstitialAd.isLoading())
                                    Toast.makeText(StartGame.this, "The ad is loading, come back here in some time", Toast.LENGTH_LONG).show();
                                else
                                    showErrorDialog();
                            }
                        }
                    }
                });
                builder.setNegativeButton("Later", null);
                AlertDialog alert = builder.create();
                // The window animation is set on the created dialog before show so that it applies
                // to opening.
                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_UpDown;
                alert.show();
                return;
            }
            case "Premium":
            {
                showPremiumActivated();
                return;
            }
        }
    }

    private void showErrorDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(StartGame.this);
        builder.setTitle("Something went wrong.");
        builder.setIcon(R.drawable.ordanary);
        builder.setMessage("Please try switching your mobile network to see changes and try again.");
        builder.setPositiveButton("Got it !", null);
        AlertDialog alert = builder.create();

        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_UpDown;
        alert.show();
    }

    private void showPremiumActivated()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(StartGame.this);
        builder.setTitle("Premium Activated For a Day!");
        builder.setIcon(R.drawable.premimum_acc);
        builder.setMessage("With premium all ads except in the About section will be hidden for today till midnight 11:59 pm.");
        builder.setPositiveButton("Got it !", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_UpDown;
        alert.show();
    }

    @Override
    public void onPause()
    {
        // The banner is paused and the receiver unregistered so no ad reloads happen while paused.
        // setupAds created the receiver in onCreate, so it is non-null here.
        if(adView != null)
            adView.pause();
        if (networkReceiver != null)
        {
            unregisterReceiver(networkReceiver);
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Runs after onCreate and on every return to the screen, registering the receiver again
        // after each onPause.
        super.onResume();
        if(adView != null)
            adView.resume();
        registerNetworkReceiver();
    }


}
