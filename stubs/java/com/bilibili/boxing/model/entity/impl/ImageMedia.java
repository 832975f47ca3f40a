/*
 * The type defaults to JPG unless set, and is parcelled as its ordinal after the base fields, so
 * reordering the enum changes what parcels decode to.
 */
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;

import com.bilibili.boxing.model.entity.BaseMedia;

/**
 * Stand-in for the media picker library's (boxing) picked image; a GIF is marked by its type.
 */
public class ImageMedia extends BaseMedia {

    public enum IMAGE_TYPE {
        PNG, JPG, GIF
    }

    private IMAGE_TYPE imageType = IMAGE_TYPE.JPG;

    public ImageMedia(String id, String path) {
        super(id, path);
    }

    protected ImageMedia(Parcel in) {
        super(in);
        imageType = IMAGE_TYPE.values()[in.readInt()];
    }

    public void setImageType(IMAGE_TYPE imageType) {
        this.imageType = imageType;
    }

    public boolean isGif() {
        return imageType == IMAGE_TYPE.GIF;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(imageType.ordinal());
    }

    public static final Creator<ImageMedia> CREATOR = new Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel in) {
            return new ImageMedia(in);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };
}
