/*
 * Adds a duration in ms, parcelled after the base fields and read back in that same order.
 */
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;

import com.bilibili.boxing.model.entity.BaseMedia;

/**
 * Stand-in for the media picker library's (boxing) picked video, with its duration in ms.
 */
public class VideoMedia extends BaseMedia {

    private long duration;

    public VideoMedia(String id, String path) {
        super(id, path);
    }

    protected VideoMedia(Parcel in) {
        super(in);
        duration = in.readLong();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
    }

    public static final Creator<VideoMedia> CREATOR = new Creator<VideoMedia>() {
        @Override
        public VideoMedia createFromParcel(Parcel in) {
            return new VideoMedia(in);
        }

        @Override
        public VideoMedia[] newArray(int size) {
            return new VideoMedia[size];
        }
    };
}
