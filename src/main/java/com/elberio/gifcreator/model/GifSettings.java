/*
 * Immutable value passed between screens by Parceler, which writes it through the getters and
 * rebuilds it through the annotated constructor, matching each parameter to a getter by name, so
 * renaming one side alone breaks the round trip.
 */
package com.elberio.gifcreator.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * The output GIF's size in pixels and its frame delay in milliseconds.
 */
@Parcel(Parcel.Serialization.BEAN)
public class GifSettings {

    private final int width;

    private final int height;

    private final int delay;

    @ParcelConstructor
    public GifSettings(int width, int height, int delay) {
        this.width = width;
        this.height = height;
        this.delay = delay;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDelay() {
        return delay;
    }
}
