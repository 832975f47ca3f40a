package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for play-services-ads' MobileAds (which needs Google Play services and the network):
 * initializing does nothing.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
