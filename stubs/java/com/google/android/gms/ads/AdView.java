package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for play-services-ads' AdView (whose loadAd sends an ad request over the network): an
 * empty view that loads no ad, so its listener is never told of one and the banner container that
 * holds it stays hidden.
 */
public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** Requests nothing: no ad is served here. */
    public void loadAd(AdRequest adRequest) {
    }
}
