package com.elberio.gifcreator.base

import android.databinding.BaseObservable
import android.os.Bundle
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter
import com.elberio.gifcreator.model.Gif
import io.reactivex.disposables.CompositeDisposable
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * Data-binding view model for the GIF screens. Each of its five flags notifies bound views through
 * a fixed property id when set. It hooks into the host's lifecycle streams: the create event
 * restores the flags, the save event writes them to the outgoing bundle, and the destroy event
 * clears the shared disposables. Because BaseActivity posts its create event, a model built during
 * onCreate still receives it. A model built after that event has fired gets no restore.
 */
class GifViewModel(
        private val lifecycleNotifier: LifecycleNotifier,
        val itemBinding: ItemBinding<Gif>,
        val adapter: GifRecyclerViewAdapter,
        val disposables: CompositeDisposable
) : BaseObservable() {

    @State var playing: Boolean = false
        set(playing) {
            field = playing
            notifyPropertyChanged(13)
        }

    @State var controlsEnabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(3)
        }

    @State var inEditMode: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(7)
        }

    @State var fullScreenEnabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(6)
        }

    @State var adsEnabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(1)
        }

    init {
        // Binds this view model under data binding variable id 22
        itemBinding.bindExtra(22, this)
        // Clearing the passed-in CompositeDisposable on destroy ends these three subscriptions,
        // along with anything else added to it.
        disposables.addAll(
                lifecycleNotifier.createEvents().subscribe { s -> restoreState(s) },
                lifecycleNotifier.saveStateEvents().subscribe { s ->
                    StateSaver.saveInstanceState(this, s)
                },
                lifecycleNotifier.destroyEvents().subscribe { disposables.clear() }
        )
        // This default is set before the posted create event arrives, so a restored bundle later
        // overrides it.
        controlsEnabled = true
    }

    fun restoreState(inState: Bundle) {
        // An empty bundle marks a fresh start, so the defaults stay in place.
        if (!inState.isEmpty) {
            StateSaver.restoreInstanceState(this, inState)
        }
    }
}
