/*
 * Saves two flags of the trimmer screen's view model into a Bundle and puts them back, reading
 * each through the view model's getter and writing it back through its setter.
 */
package com.elberio.gifcreator.videotrim;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class VideoTrimmerActivityViewModel$$StateSaver<T extends VideoTrimmerActivityViewModel> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elberio.gifcreator.videotrim.VideoTrimmerActivityViewModel$$StateSaver", BUNDLERS);

    @Override
    public void restore(T ___target, Bundle ___state) {
        // restore reads the same string keys that save writes below, so renaming a key in one
        // method and not the other loses that flag.
        ___target.setVideoPlaying(HELPER.getBoolean(___state, "VideoPlaying"));
        ___target.setControlsEnabled(HELPER.getBoolean(___state, "ControlsEnabled"));
    }

    @Override
    public void save(T ___target, Bundle ___state) {
        HELPER.putBoolean(___state, "VideoPlaying", ___target.getVideoPlaying());
        HELPER.putBoolean(___state, "ControlsEnabled", ___target.getControlsEnabled());
    }

}
