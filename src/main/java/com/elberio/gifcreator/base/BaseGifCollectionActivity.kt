/*
 * Base screen for a RecyclerView list of GIFs, built on the permission flow of its parent.
 * Subclasses must set gifRecyclerView, gifRecyclerViewAdapter, gifViewModel and baseBinding before
 * this onCreate reaches restoreState. Once permissions are ready, the GIF loader starts unless the
 * intent carries GIF settings; that case counts as edit mode. On save the list contents, layout
 * manager state and first fully visible position go into @State fields. On restore they are put
 * back, and scrolling waits for the next layout pass.
 */
package com.elberio.gifcreator.base

import android.annotation.TargetApi
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter
import com.elberio.gifcreator.databinding.ItemGifBinding
import com.elberio.gifcreator.loaders.GifLoaderHandler
import com.elberio.gifcreator.model.Gif
import com.elberio.gifcreator.util.getSharedElementMap
import com.elberio.gifcreator.util.getTransitionNames
import com.elberio.gifcreator.util.ViewUtils
import dagger.Lazy
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import org.parceler.Parcels

abstract class BaseGifCollectionActivity : BasePermissionsActivity() {

    // The activity is in edit mode when it was started with GIF settings
    private fun hasGifSettings(): Boolean {
        return intent.getParcelableExtra<Parcelable>("EXTRA_GIF_SETTINGS") != null
    }

    lateinit var gifRecyclerView: RecyclerView

    lateinit var gifRecyclerViewAdapter: GifRecyclerViewAdapter

    lateinit var gifViewModel: GifViewModel

    lateinit var baseBinding: ViewDataBinding

    @State var recyclerViewLayoutManagerState: Parcelable? = null

    @State var gifListParcelable: Parcelable? = null

    @State var gifRecyclerViewScrollPosition: Int = 0

    /**
     * Fills the names and sharedElements collections used for a shared element transition. It only
     * runs outside edit mode and only for a real position. A position past the end of the adapter
     * list throws. Both collections are cleared first, so the result holds the toolbar's elements
     * plus at most one item view. The item's id becomes its transitionName so the other screen can
     * match it. The cell is added only when its image already has a drawable. If the row is off
     * screen, findViewByPosition returns null and only the toolbar elements are used.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun collectSharedElements(position: Int, names: MutableList<String>,
                              sharedElements: MutableMap<String, View>, toolbar: View) {
        if (!gifViewModel.inEditMode && position != RecyclerView.NO_POSITION) {
            Preconditions.checkElementIndex(position,
                    gifRecyclerViewAdapter.items.size,
                    "The given position is out of bounds!")
            names.clear()
            sharedElements.clear()
            this.sharedElementPosition = RecyclerView.NO_POSITION
            names.addAll(getTransitionNames(toolbar))
            sharedElements.putAll(getSharedElementMap(toolbar) as Map<String, View>)
            val view = gifRecyclerView.layoutManager.findViewByPosition(position)
            if (view != null) {
                val transitionName = gifRecyclerViewAdapter.items[position].id
                view.transitionName = transitionName
                val imageView = DataBindingUtil.getBinding<ItemGifBinding>(view).gifImageView
                if (imageView.drawable != null) {
                    names.add(transitionName)
                    sharedElements.put(transitionName, view)
                }
            }
        }
    }

    @State var sharedElementPosition: Int = RecyclerView.NO_POSITION

    fun restoreState(savedInstanceState: Bundle?) {
        // Binds the view model under data binding variable id 22
        baseBinding.setVariable(22, gifViewModel)
        // With no saved state nothing is restored, and the adapter keeps whatever it already
        // holds.
        if (savedInstanceState != null) {
            StateSaver.restoreInstanceState(this, savedInstanceState)
            baseBinding.executePendingBindings()
            // The saved list is used only when the adapter is still empty, so items already loaded
            // are not replaced.
            if (gifRecyclerViewAdapter.items.isEmpty() && gifListParcelable != null) {
                gifRecyclerViewAdapter.updateItems(Parcels.unwrap<List<Gif>>(gifListParcelable))
                gifRecyclerViewAdapter.notifyDataSetChanged()
            }
            // The reference is dropped once used; onSaveInstanceState captures a fresh list when
            // it next runs.
            gifListParcelable = null
            // Layout state and scroll position are applied only after the RecyclerView has laid
            // out.
            ViewUtils.runOnLayout(gifRecyclerView, Runnable {
                gifRecyclerView.layoutManager
                        .onRestoreInstanceState(recyclerViewLayoutManagerState)
                // The saved value comes from findFirstCompletelyVisibleItemPosition, which gives
                // NO_POSITION (-1) when no row is fully visible. For example, -1, or 5 when the
                // list has 3 items, fails this check and no scroll happens.
                if (gifRecyclerViewScrollPosition >= 0 &&
                        gifRecyclerViewScrollPosition < gifRecyclerViewAdapter.items.size) {
                    gifRecyclerView.layoutManager.scrollToPosition(gifRecyclerViewScrollPosition)
                }
            })
        }
    }

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The subscription is made before super.onCreate because the parent may start the
        // permission request there. The permissions relay replays its latest value, so a grant
        // that is already known still reaches this subscriber.
        disposables.add(permissionsObservable().subscribe {
            if (!hasGifSettings()) {
                gifLoaderHandler.get().load()
            }
        })
        super.onCreate(savedInstanceState)
        // Set after super.onCreate so injection has run. On recreation the view model's posted
        // create event later restores its own saved flags over this value.
        gifViewModel.inEditMode = hasGifSettings()
        restoreState(savedInstanceState)
    }

    /**
     * Lazy, so the loader handler is only created when permissions first become ready outside edit
     * mode.
     */
    @Inject lateinit var gifLoaderHandler: Lazy<GifLoaderHandler>

    override fun onDestroy() {
        disposables.clear()
        gifRecyclerViewAdapter.release()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super emits the save event first, so the view model writes its flags into outState. The
        // list fields are then captured only for a LinearLayoutManager (which includes its grid
        // subclass); with any other manager they keep their earlier values.
        super.onSaveInstanceState(outState)
        val layoutManager = gifRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            gifRecyclerViewScrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            gifListParcelable = Parcels.wrap(gifRecyclerViewAdapter.items)
            recyclerViewLayoutManagerState = gifRecyclerView.layoutManager.onSaveInstanceState()
        }
        StateSaver.saveInstanceState(this, outState)
    }
}
