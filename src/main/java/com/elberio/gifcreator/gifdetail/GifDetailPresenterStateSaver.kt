/*
 * Copies the three @State fields of GifDetailPresenter into a Bundle and back, each under its own
 * fixed key. Save and restore use the same keys, so renaming one on only one side would lose that
 * value across recreation.
 */
package com.elberio.gifcreator.gifdetail

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

// StateSaver finds this class by the name "<target class>$$StateSaver".
class `GifDetailPresenter$$StateSaver`<T : GifDetailPresenter> : Injector.Object<T>() {
    override fun restore(target: T, state: Bundle?) {
        target.didStartSavingGif = HELPER.getBoolean(state, "DidStartSavingGif")
        target.deletedUriScanned = HELPER.getBoolean(state, "DeletedUriScanned")
        target.savedGifPath = HELPER.getString(state, "SavedGifPath")
    }

    override fun save(target: T, state: Bundle?) {
        HELPER.putBoolean(state, "DidStartSavingGif", target.didStartSavingGif)
        HELPER.putBoolean(state, "DeletedUriScanned", target.deletedUriScanned)
        HELPER.putString(state, "SavedGifPath", target.savedGifPath)
    }

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        /**
         * The helper is built with this class's full name and a bundler map that starts empty.
         */
        private val HELPER: InjectionHelper = InjectionHelper("com.elberio.gifcreator.gifdetail.GifDetailPresenter\$\$StateSaver", BUNDLERS)
    }
}
