/*
 * Parcels id, path and size in that order, and the protected Parcel constructor must read them
 * back in the same order.
 */
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the media picker library's (boxing) picked media: a MediaStore row's id, file path
 * and size in bytes.
 */
public abstract class BaseMedia implements Parcelable {

    private final String id;
    private final String path;
    private long size;

    public BaseMedia(String id, String path) {
        this.id = id;
        this.path = path;
    }

    protected BaseMedia(Parcel in) {
        id = in.readString();
        path = in.readString();
        size = in.readLong();
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
