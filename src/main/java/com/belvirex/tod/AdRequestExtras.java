/*
 * Builds the network extras bundle that About adds to its AdMob request, setting a maximum ad
 * content rating.
 */
package com.belvirex.tod;

import android.os.Bundle;

public class AdRequestExtras {

    public static Bundle buildExtras() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "T"); // Target Teen
        return extras;
    }
}
