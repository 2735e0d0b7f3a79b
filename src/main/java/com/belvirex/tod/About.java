/*
 * Shows the about screen: a version line, an HTML description, store links and an interstitial ad
 * the user can choose to watch. onCreate calls initViews, which binds the views and starts
 * preloading an ad. It then calls setupListeners, which wires the buttons and ad callbacks and
 * needs the views and ad object that initViews created. The fields adRequested, adWatched and
 * lastClickedView carry state from a button tap into the asynchronous ad callbacks, which decide
 * whether to show the ad and which message to post.
 */
package com.belvirex.tod;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class About extends AppCompatActivity {

    TextView versionText, descriptionText;
    ImageButton rateButton;
    Button viewAdButton, playStoreButton;

    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private View lastClickedView;
    /**
     * Set on the first tap of the ad button and never cleared; until then a background load that
     * finishes stays hidden instead of popping up.
     */
    boolean adRequested = false;
    /**
     * Becomes true once the user clicks through a shown ad; onAdClosed uses it to choose between
     * the thank-you and the reminder message.
     */
    private boolean adWatched = false;

    private void setupListeners() {
        viewAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adRequested = true;
                lastClickedView = v;
                // There are three cases. If a load is still in flight, a wait notice is shown and
                // onAdLoaded shows the ad when it arrives. If an ad is ready, it is shown now.
                // Otherwise a new load starts with the same request, and onAdLoaded shows it
                // because adRequested is now true.
                if (interstitialAd.isLoading()) {
                    Snackbar.make(v, "Loading please wait..", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Snackbar.make(v, "Initiating request..", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    interstitialAd.loadAd(adRequest);
                }
            }
        });
        playStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent dev = new Intent(Intent.ACTION_VIEW);
                    dev.setData(Uri.parse("market://dev?id=0000000000000000000"));
                    startActivity(dev);
                } catch (Exception ex) {
                    // No market app installed, fall back to the web store
                    Intent dev = new Intent(Intent.ACTION_VIEW);
                    dev.setData(Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(dev);
                }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "market://details?id=" + getPackageName();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Any failure to open the store app, such as no handler for the market scheme, is
                // swallowed, so the tap then does nothing.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adRequested)
                    interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The failure is only reported after a user tap, so a failed preload at startup
                // stays silent; the next tap finds nothing loading or loaded and starts a fresh
                // load.
                if (adRequested)
                    Snackbar.make(lastClickedView, "Please try again in few moments.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adWatched)
                    Snackbar.make(lastClickedView, "We thank you too. :) Enjoy playing TOD", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                else
                    Snackbar.make(lastClickedView, "You actually need to click through the Ad. for it to count.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app from the ad counts as watching it, and the button is disabled so
                // the ad cannot be requested again on this screen instance.
                viewAdButton.setEnabled(false);
                adWatched = true;
            }
        });
    }

    private void showVersion() {
        String name = "Beta";
        // On any lookup failure the text stays the Beta default without the Version prefix; the
        // fixed suffix is appended either way.
        try {
            name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            name = "Version " + name;
        } catch (Exception ignore) {
        }
        versionText.setText(name + " @ June 2018");
    }

    private void showDescription() {
        descriptionText.setText(Html.fromHtml(getString(R.string.desciptionAbout)));
    }

    private void initViews() {
        versionText = findViewById(R.id.txtVersion);
        descriptionText = findViewById(R.id.tvAbout);
        viewAdButton = findViewById(R.id.btnViewAdd);
        playStoreButton = findViewById(R.id.btnPlayStore);
        rateButton = findViewById(R.id.rateImageButton);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AdRequestExtras.buildExtras())
                .build();
        // This detached placeholder keeps the field non-null. Every callback that uses it runs
        // only after a tap has replaced it with the tapped button, because an ad is only shown or
        // reported after adRequested is set.
        lastClickedView = new View(this);
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        showDescription();
        showVersion();
        setupListeners();
    }
}
