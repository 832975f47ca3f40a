/*
 * Walks a MediaStore image cursor from its first row to its end, turning each row's data path and
 * id into one Gif, in cursor order.
 */
package com.elberio.gifcreator.util

import android.database.Cursor
import android.provider.MediaStore
import com.elberio.gifcreator.model.Gif

/**
 * Obtain GIF data list from the given cursor.
 *
 * @return GIF data list
 */
val Cursor.toGifList: List<Gif>
    get() {
        val gifList = ArrayList<Gif>()

        if (this.isClosed)
            throw IllegalStateException("The cursor must not be closed!")

        // A cursor with no rows, or one that cannot move to its first row, yields an empty list.
        if (this.count != 0 && this.moveToFirst()) {
            val dataColumnIndex = getColumnIndex(MediaStore.Images.Media.DATA)
            val idColumnIndex = getColumnIndex(MediaStore.Images.Media._ID)

            // The cursor is left after its last row and is not closed here, so closing stays with
            // the caller.
            while (!this.isAfterLast) {
                val uri = this.getString(dataColumnIndex)
                val id = this.getString(idColumnIndex)
                gifList.add(Gif(uri, id))
                this.moveToNext()
            }
        } else {
            return listOf()
        }

        return gifList
    }
