package com.elberio.gifcreator.loaders

import android.database.Cursor
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import com.elberio.gifcreator.model.GifMetadataSource

/**
 * Runs the given GIF cursor loader through the loader manager and hands every cursor it delivers
 * to the metadata source.
 */
class GifLoaderHandler(private val cursorLoader: CursorLoader,
                       private val loaderManager: LoaderManager,
                       private val gifMetadataSource: GifMetadataSource) : LoaderManager.LoaderCallbacks<Cursor> {

    companion object {
        private const val GIF_LOADER_ID = 0
    }

    /**
     * Starts the loader, or reconnects to the one the loader manager already holds, which then
     * delivers its latest cursor again.
     */
    fun load() {
        loaderManager.initLoader(GIF_LOADER_ID, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> = cursorLoader

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A null cursor means the media provider could not be queried
        data?.let { gifMetadataSource.setCursor(it) }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        gifMetadataSource.clear()
    }
}
