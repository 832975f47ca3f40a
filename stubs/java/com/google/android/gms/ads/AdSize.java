package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdSize: only the banner size the app sets.
 */
public final class AdSize {

    /** Full screen width, height chosen by the device. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
