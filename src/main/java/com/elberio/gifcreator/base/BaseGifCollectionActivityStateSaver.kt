/*
 * Copies the four @State fields of BaseGifCollectionActivity into a Bundle and back under fixed
 * string keys, using the Android State library's InjectionHelper. restore and save must use the
 * same key for each field, or a restored value silently falls back. The activity's
 * StateSaver.saveInstanceState and restoreInstanceState calls reach this class through its
 * `$$StateSaver` name.
 */
package com.elberio.gifcreator.base

import android.os.Bundle
import android.os.Parcelable
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

open class `BaseGifCollectionActivity$$StateSaver`<T : BaseGifCollectionActivity> : Injector.Object<T>() {

    override fun restore(activity: T, savedInstanceState: Bundle) {
        // The Parcelable and Int values are read back under the same keys that save writes them to
        // below.
        activity.recyclerViewLayoutManagerState = HELPER.getParcelable<Parcelable>(savedInstanceState, RECYCLER_VIEW_LAYOUT_MANAGER_STATE)
        activity.gifListParcelable = HELPER.getParcelable<Parcelable>(savedInstanceState, GIF_LIST)
        activity.gifRecyclerViewScrollPosition = HELPER.getInt(savedInstanceState, GIF_RECYCLER_VIEW_SCROLL_POSITION)
        activity.sharedElementPosition = HELPER.getInt(savedInstanceState, SHARED_ELEMENT_POSITION)
    }

    override fun save(activity: T, outState: Bundle) {
        HELPER.putParcelable(outState, RECYCLER_VIEW_LAYOUT_MANAGER_STATE, activity.recyclerViewLayoutManagerState)
        HELPER.putParcelable(outState, GIF_LIST, activity.gifListParcelable)
        HELPER.putInt(outState, GIF_RECYCLER_VIEW_SCROLL_POSITION, activity.gifRecyclerViewScrollPosition)
        HELPER.putInt(outState, SHARED_ELEMENT_POSITION, activity.sharedElementPosition)
    }

    companion object {
        private const val RECYCLER_VIEW_LAYOUT_MANAGER_STATE = "RecyclerViewLayoutManagerState"

        private const val GIF_LIST = "GifListParcelable"

        private const val GIF_RECYCLER_VIEW_SCROLL_POSITION = "GifRecyclerViewScrollPosition"

        private const val SHARED_ELEMENT_POSITION = "SharedElementPosition"

        /**
         * An empty bundler map means no custom serializers; every field uses a plain Bundle type.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("com.elberio.gifcreator.base.BaseGifCollectionActivity\$\$StateSaver", BUNDLERS)
    }
}
