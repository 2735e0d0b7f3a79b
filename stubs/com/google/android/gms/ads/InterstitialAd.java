// Stand-in for the mobile ads SDK's InterstitialAd. A load is in progress for MobileAds.LOAD_MILLIS, then the ad
// is loaded (or fails while offline). show() uses a loaded ad up and closes it after MobileAds.SHOW_MILLIS; nobody
// taps a stand-in ad, so it never leaves the app by itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };
    private boolean loading, loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignored here; the real ad needs an ad unit ID before it loads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        final boolean online = MobileAds.isOnline(context);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = online;
                MobileAds.answer(listener, online);
            }
        }, MobileAds.LOAD_MILLIS);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        }, MobileAds.SHOW_MILLIS);
    }
}
