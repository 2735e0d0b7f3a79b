// Stand-in for the mobile ads SDK, which is not rebuilt here: no ad server is reached. A request takes
// LOAD_MILLIS on the main looper; it loads while the device has a connected network and fails with a network
// error otherwise. A shown interstitial closes after SHOW_MILLIS.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileAds {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    static final long LOAD_MILLIS = 500;
    static final long SHOW_MILLIS = 1000;

    /**
     * Does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Tells the listener how a request ended: loaded while online, a network error otherwise. */
    static void answer(AdListener listener, boolean online) {
        if (online)
            listener.onAdLoaded();
        else
            listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
    }
}
