@file:JvmName("GifUtils")

package com.elberio.gifcreator.util

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import com.elberio.gifcreator.model.Gif
import io.reactivex.Single
import java.io.File

/**
 * Delete the given GIF from both media store and file storage.
 *
 * @receiver The GIF object to be deleted
 * @param contentResolver The content resolver
 * @return The content uri of the deleted GIF upon successful completion
 */
fun Gif.deleteGif(contentResolver: ContentResolver): Single<Uri> {
    return Single.fromCallable({
        // Delete image using media store api first
        val deletedUri = Uri.parse(this.uri)
        // The row is matched by _ID; if no row is deleted the result is Uri.EMPTY, not an error.
        if (contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.ImageColumns._ID + "=?", arrayOf(this.id
            )) < 1)
            return@fromCallable Uri.EMPTY

        // Then, delete the gif file
        val file = File(this.uri)
        // A file already missing after the media store row is removed still counts as success.
        if (file.exists()) {
            if (!file.delete()) {
                return@fromCallable Uri.EMPTY
            }
        }

        deletedUri

    }).cache()
}
