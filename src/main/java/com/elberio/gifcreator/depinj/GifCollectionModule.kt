/*
 * Builds the gif list adapter from a RecyclerView and an editable flag that the Dagger graph
 * provides.
 */
package com.elberio.gifcreator.depinj

import android.support.v7.widget.RecyclerView
import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter
import dagger.Module
import dagger.Provides

@Module
class GifCollectionModule {

    @Provides
    fun createAdapter(recyclerView: RecyclerView, isEditable: Boolean): GifRecyclerViewAdapter {
        val adapter = GifRecyclerViewAdapter(recyclerView, isEditable)
        // Stable ids require the adapter to return an id that stays fixed for each item.
        adapter.setHasStableIds(true)
        return adapter
    }
}
