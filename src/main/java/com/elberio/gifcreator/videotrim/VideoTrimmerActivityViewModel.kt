/*
 * Holds two bindable flags for the video trimmer screen, whether the video is playing and whether
 * the controls are enabled, and keeps them across recreation. It listens to the LifecycleNotifier:
 * creation events restore the flags from a non-empty bundle, save events write them, and the
 * destroy event drops all subscriptions.
 */
package com.elberio.gifcreator.videotrim

import android.databinding.BaseObservable
import android.os.Bundle

import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.elberio.gifcreator.base.LifecycleNotifier

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class VideoTrimmerActivityViewModel(private val view: LifecycleNotifier) : BaseObservable() {

    @State
    private var videoPlaying: Boolean = false

    @State
    private var controlsEnabled: Boolean = false

    private val disposables = CompositeDisposable()

    init {
        disposables.addAll(
                view.createEvents().subscribe(Consumer<Bundle> { bundle ->
                    if (!bundle.isEmpty) {
                        // An empty bundle means a first start, so the field defaults stay.
                        StateSaver.restoreInstanceState(this, bundle)
                    }
                }),
                view.saveStateEvents().subscribe(Consumer<Bundle> { stateBundle -> StateSaver.saveInstanceState(this, stateBundle) }),
                view.destroyEvents().subscribe(Consumer<Int> { clearDisposables() })
        )
    }

    fun getControlsEnabled(): Boolean {
        return controlsEnabled
    }

    fun setControlsEnabled(controlsEnabled: Boolean) {
        // The field is stored before notifying, so bound views read the new value.
        this.controlsEnabled = controlsEnabled

        // data binding id of controlsEnabled
        notifyPropertyChanged(3)
    }

    fun getVideoPlaying(): Boolean {
        return videoPlaying
    }

    fun setVideoPlaying(videoPlaying: Boolean) {
        this.videoPlaying = videoPlaying

        // data binding id of videoPlaying
        notifyPropertyChanged(21)
    }

    fun clearDisposables() {
        disposables.clear()
    }
}
