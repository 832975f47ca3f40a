/*
 * Gives the GIF picker its MediaStore query: a cursor loader over external images whose MIME type
 * equals the bound argument "image/gif", sorted by date added descending, plus the loader manager
 * that runs it.
 */
package com.elberio.gifcreator.depinj

import android.provider.MediaStore
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v7.app.AppCompatActivity
import dagger.Module
import dagger.Provides

@Module
class GifLoaderModule {

    /**
     * The device's GIF images, newest first, with the columns CursorUtils reads.
     */
    @Provides
    fun provideCursorLoader(activity: AppCompatActivity) = CursorLoader(activity,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
            MediaStore.Images.Media.MIME_TYPE + " = ?",
            arrayOf("image/gif"),
            MediaStore.Images.Media.DATE_ADDED + " DESC")

    /**
     * Taken from the same activity as the cursor loader, so both belong to one screen.
     */
    @Provides
    fun provideLoaderManager(activity: AppCompatActivity): LoaderManager = activity.supportLoaderManager
}
