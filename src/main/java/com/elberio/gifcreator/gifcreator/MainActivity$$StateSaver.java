/*
 * Saves and restores MainActivity's last saved GIF id for the Evernote StateSaver library, on top
 * of the base collection activity's saver. Each method first delegates to the parent so inherited
 * state is handled, then moves the single string under one bundle key.
 */
package com.elberio.gifcreator.gifcreator;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.elberio.gifcreator.base.BaseGifCollectionActivity$$StateSaver;

import java.util.HashMap;

public class MainActivity$$StateSaver<T extends MainActivity> extends BaseGifCollectionActivity$$StateSaver<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elberio.gifcreator.gifcreator.MainActivity$$StateSaver", BUNDLERS);

    @Override
    public void restore(T ___target, Bundle ___state) {
        super.restore(___target, ___state);
        // The key here must match the one written in save, or the restored id is lost.
        ___target.setLastSavedGifId(HELPER.getString(___state, "LastSavedGifId"));
    }

    @Override
    public void save(T ___target, Bundle ___state) {
        super.save(___target, ___state);
        HELPER.putString(___state, "LastSavedGifId", ___target.getLastSavedGifId());
    }

}
