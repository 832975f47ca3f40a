/*
 * Copies the five flags of GifViewModel into a Bundle and back under fixed string keys through
 * InjectionHelper. It is reached by the StateSaver calls that GifViewModel makes on save and
 * create events. Keys in save and restore must match field for field.
 */
package com.elberio.gifcreator.base

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

open class `GifViewModel$$StateSaver`<T : GifViewModel> : Injector.Object<T>() {

    /**
     * Restoring goes through the property setters, so each flag also fires notifyPropertyChanged,
     * and bound views refresh once state is restored.
     */
    override fun restore(viewModel: T, savedInstanceState: Bundle) {
        viewModel.playing = HELPER.getBoolean(savedInstanceState, PLAYING)
        viewModel.controlsEnabled = HELPER.getBoolean(savedInstanceState, CONTROLS_ENABLED)
        viewModel.inEditMode = HELPER.getBoolean(savedInstanceState, IN_EDIT_MODE)
        viewModel.fullScreenEnabled = HELPER.getBoolean(savedInstanceState, FULL_SCREEN_ENABLED)
        viewModel.adsEnabled = HELPER.getBoolean(savedInstanceState, ADS_ENABLED)
    }

    override fun save(viewModel: T, outState: Bundle) {
        HELPER.putBoolean(outState, PLAYING, viewModel.playing)
        HELPER.putBoolean(outState, CONTROLS_ENABLED, viewModel.controlsEnabled)
        HELPER.putBoolean(outState, IN_EDIT_MODE, viewModel.inEditMode)
        HELPER.putBoolean(outState, FULL_SCREEN_ENABLED, viewModel.fullScreenEnabled)
        HELPER.putBoolean(outState, ADS_ENABLED, viewModel.adsEnabled)
    }

    companion object {
        private const val PLAYING = "Playing"

        private const val CONTROLS_ENABLED = "ControlsEnabled"

        private const val IN_EDIT_MODE = "InEditMode"

        private const val FULL_SCREEN_ENABLED = "FullScreenEnabled"

        private const val ADS_ENABLED = "AdsEnabled"

        /**
         * An empty bundler map means every flag is stored as a plain Bundle boolean.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("com.elberio.gifcreator.base.GifViewModel\$\$StateSaver", BUNDLERS)
    }
}
