/*
 * Sets up the mobile ads SDK and places a smart banner inside a given FrameLayout. The container
 * is made visible once an ad has loaded. Ad requests come from buildAdRequest.
 */
package com.elberio.gifcreator.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elberio.equalizer.R;

import kotlin.text.StringsKt;

public class AdsUtils {

    private static AdRequest createAdRequest() {
        return buildAdRequest();
    }

    public static void initializeAds(Context context) {
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));
    }

    public static void loadBannerAd(Context context, final FrameLayout bannerLayout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        // The view is added right away; the container's visibility, not the view itself, decides
        // when the banner shows.
        bannerLayout.addView(adView);

        AdRequest adRequest = createAdRequest();
        adView.loadAd(adRequest);

        // Reveals the banner container from the listener callback
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private static AdRequest buildAdRequest() {
        // This case-insensitive comparison is between two different fixed literals, so it is
        // false. The plain builder without test devices is the one used.
        return StringsKt.equals("release", "debug", true)
                ? new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build()
                : new AdRequest.Builder().build();
    }
}
