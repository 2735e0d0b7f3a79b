// Stand-in for the mobile ads SDK's AdListener: callbacks that do nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    /** Called when the user taps through the ad and leaves the app; a stand-in ad is never tapped. */
    public void onAdLeftApplication() {
    }
}
