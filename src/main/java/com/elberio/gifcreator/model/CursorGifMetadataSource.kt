package com.elberio.gifcreator.model

import android.database.Cursor
import com.elberio.gifcreator.util.toGifList
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * Turns each cursor of the GIF loader into a list of GIFs. The latest list is replayed to every
 * new subscriber.
 */
class CursorGifMetadataSource : GifMetadataSource {

    private val gifsRelay = BehaviorRelay.create<List<Gif>>()

    override fun observeGifs(): Observable<List<Gif>> = gifsRelay.hide()

    override fun setCursor(cursor: Cursor) {
        gifsRelay.accept(cursor.toGifList)
    }

    override fun clear() {
        gifsRelay.accept(emptyList())
    }
}
