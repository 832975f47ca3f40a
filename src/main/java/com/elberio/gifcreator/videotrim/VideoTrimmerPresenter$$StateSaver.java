/*
 * Keeps the trimmer presenter's two flags and its time to restore across a saved Bundle, reading
 * and writing each through the presenter's accessors under a key named after the property.
 */
package com.elberio.gifcreator.videotrim;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class VideoTrimmerPresenter$$StateSaver<T extends VideoTrimmerPresenter> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elberio.gifcreator.videotrim.VideoTrimmerPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(T ___target, Bundle ___state) {
        ___target.setDidShowError(HELPER.getBoolean(___state, "DidShowError"));
        ___target.setNeedResumePlayback(HELPER.getBoolean(___state, "NeedResumePlayback"));
        // The time goes through the long getter and putter, so its full 64-bit value survives the
        // round trip.
        ___target.setTimeToRestore(HELPER.getLong(___state, "TimeToRestore"));
    }

    @Override
    public void save(T ___target, Bundle ___state) {
        HELPER.putBoolean(___state, "DidShowError", ___target.getDidShowError());
        HELPER.putBoolean(___state, "NeedResumePlayback", ___target.getNeedResumePlayback());
        // Each key here must match the one restore reads above, or the value comes back without
        // what was saved.
        HELPER.putLong(___state, "TimeToRestore", ___target.getTimeToRestore());
    }

}
