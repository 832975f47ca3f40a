package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdListener: the ad view's callback when an ad has loaded.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
