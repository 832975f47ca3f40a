/*
 * Immutable value carrying the trimmer's choice to the next step, written by Parceler through the
 * getters and rebuilt through the annotated constructor, whose parameter names must match the
 * getters.
 */
package com.elberio.gifcreator.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * The video and the range chosen in the trimmer, in milliseconds.
 */
@Parcel(Parcel.Serialization.BEAN)
public class VideoSelectionInfo {

    private final String videoPath;

    private final long leftThumbTime;

    private final long rightThumbTime;

    /**
     * Both times are milliseconds from the video's start, kept exactly as passed, and nothing here
     * checks that the left one is below the right one.
     */
    @ParcelConstructor
    public VideoSelectionInfo(String videoPath, long leftThumbTime, long rightThumbTime) {
        this.videoPath = videoPath;
        this.leftThumbTime = leftThumbTime;
        this.rightThumbTime = rightThumbTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getLeftThumbTime() {
        return leftThumbTime;
    }

    public long getRightThumbTime() {
        return rightThumbTime;
    }
}
