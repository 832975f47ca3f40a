/*
 * Lazily created singleton over the default SharedPreferences, storing an open counter and a rated
 * flag.
 */
package com.elberio.gifcreator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefHelper {

    private static PrefHelper instance = null;
    private static SharedPreferences preferences = null;

    public static PrefHelper getInstance(Context context) {
        // Only the first caller's context is used to fetch the preferences; later contexts are
        // ignored.
        if (instance == null) {
            instance = new PrefHelper();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return instance;
    }

    public int getOpenCount() {
        // Returns 1 when the counter has never been stored.
        return preferences.getInt("openCount", 1);
    }

    public void setOpenCount(int count) {
        // apply updates memory at once and writes to disk asynchronously.
        preferences.edit().putInt("openCount", count).apply();
    }

    public void setRated(boolean isRated) {
        preferences.edit().putBoolean("isRated", isRated).apply();
    }

    public boolean isRated() {
        return preferences.getBoolean("isRated", false);
    }
}
