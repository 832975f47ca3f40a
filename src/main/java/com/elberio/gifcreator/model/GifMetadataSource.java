/*
 * Contract for a GIF source that accepts a Cursor, emits lists of Gif through an Observable, and
 * offers clear().
 */
package com.elberio.gifcreator.model;

import android.database.Cursor;

import io.reactivex.Observable;

import java.util.List;

public interface GifMetadataSource {
    // --- Read ---
    Observable<List<Gif>> observeGifs();

    // --- Update ---
    void setCursor(Cursor cursor);

    // --- Misc ---
    void clear();
}
