// Stand-in for the mobile ads SDK's AdMob adapter: the class that ad requests name for their extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
