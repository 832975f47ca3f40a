package com.elberio.gifcreator.gifeditor

import android.databinding.BaseObservable

import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.elberio.gifcreator.base.LifecycleNotifier

import io.reactivex.disposables.CompositeDisposable

import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * Holds the GIF editor's bindable screen state, the edit-mode and in-progress flags, and notifies
 * data-binding observers whenever either is set. The host's lifecycle events drive saving and
 * restoring these flags, and a destroy event ends all its subscriptions.
 */
class GifEditorViewModel(
        private val view: LifecycleNotifier,
        val itemBinding: ItemBinding<String>,
        val adapter: GifEditorAdapter

) : BaseObservable() {
    private val disposables = CompositeDisposable()

    @State
    var editModeEnabled = false
        set(value) {
            field = value
            notifyPropertyChanged(5)
        }

    init {

        // Each item layout gets this view model as an extra variable, so item views can read its
        // flags.
        itemBinding.bindExtra(22, this)

        // The destroy subscription clears the whole composite, which also ends the create and save
        // subscriptions.
        disposables.addAll(
                view.createEvents().subscribe { if (!it.isEmpty) StateSaver.restoreInstanceState(this, it) },
                view.saveStateEvents().subscribe { StateSaver.saveInstanceState(this, it) },
                view.destroyEvents().subscribe { disposables.clear() }
        )
    }

    @State
    var inProgress = true
        set(value) {
            field = value
            notifyPropertyChanged(8)
        }

}
