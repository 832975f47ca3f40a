package com.bilibili.boxing.model.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the media picker library's (boxing) picker options: what the picker lists and how
 * many medias may be picked. Travels to the picker activity inside its start intent.
 */
public class BoxingConfig implements Parcelable {

    public enum Mode {
        MULTI_IMG, VIDEO
    }

    private final Mode mode;
    private boolean gifEnabled;
    private long maxSize;
    private int maxCount = 1;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    /** Lists GIF images too (image modes), marked as GIF. */
    public BoxingConfig withGif() {
        gifEnabled = true;
        return this;
    }

    /** Lists only files of at most this many bytes; 0 means no limit. */
    public BoxingConfig withMaxSize(long bytes) {
        maxSize = bytes;
        return this;
    }

    /** How many medias may be picked at once. */
    public BoxingConfig withMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isGifEnabled() {
        return gifEnabled;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public int getMaxCount() {
        return maxCount;
    }

    protected BoxingConfig(Parcel in) {
        mode = Mode.values()[in.readInt()];
        gifEnabled = in.readInt() != 0;
        maxSize = in.readLong();
        maxCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode.ordinal());
        dest.writeInt(gifEnabled ? 1 : 0);
        dest.writeLong(maxSize);
        dest.writeInt(maxCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoxingConfig> CREATOR = new Creator<BoxingConfig>() {
        @Override
        public BoxingConfig createFromParcel(Parcel in) {
            return new BoxingConfig(in);
        }

        @Override
        public BoxingConfig[] newArray(int size) {
            return new BoxingConfig[size];
        }
    };
}
