/*
 * Presents the GIF list screen. Each view resume subscribes to the data source and pushes every
 * emitted list into the adapter. Each stop clears only those list subscriptions, so the resume and
 * stop listeners in disposables keep working across stops. Create-button clicks pass through a 500
 * ms debounce before the create options appear. The popup menu routes to the image or video
 * picker, and a GIF click opens the tapped item.
 */
package com.elberio.gifcreator.gifcreator

import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import android.view.View

import com.jakewharton.rxrelay2.PublishRelay
import com.elberio.equalizer.R
import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter
import com.elberio.gifcreator.model.Gif
import com.elberio.gifcreator.model.GifMetadataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class GifMasterPresenter(val view: GifMasterViewContract, 
                         val adapter: GifRecyclerViewAdapter, 
                         private val dataSource: GifMetadataSource) : PopupMenu.OnMenuItemClickListener, OnGifClickListener {

    private val buttonClicks = PublishRelay.create<View>()
    private val loadDisposables = CompositeDisposable()
    private val disposables = CompositeDisposable().apply {
        // Every resume reloads the list. Every stop clears the list subscriptions.
        addAll(view.resumes().subscribe { loadGifs() },
                view.stops().subscribe { clearDisposables() },
                buttonClicks.debounce(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { view.showCreateGifOptions(it) })
    }


    fun loadGifs() {
        loadDisposables.add(dataSource.observeGifs()
                .subscribe { adapter.updateItems(it) })
    }

    fun onCreateButtonClick(view: View) {
        // Clicks at 0, 300 and 600 ms yield one showCreateGifOptions call at about 1100 ms, with
        // the view from the last click.
        buttonClicks.accept(view)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_create_from_images -> {
                view.pickImages()
            }
            R.id.item_create_from_video -> {
                view.pickVideo()
            }
        }
        // Returns false even for the two handled ids; any other id does nothing.
        return false
    }

    override fun onGifClick(gif: Gif, position: Int) {
        view.openGif(gif, position)
    }

    fun clearDisposables() {
        loadDisposables.clear()
    }
}
