package com.elberio.gifcreator.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A GIF on the device: its file path and its MediaStore id.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Gif {

    private final String uri;

    private final String id;

    @ParcelConstructor
    public Gif(String uri, String id) {
        this.uri = uri;
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }
}
