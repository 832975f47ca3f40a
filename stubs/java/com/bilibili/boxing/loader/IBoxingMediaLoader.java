package com.bilibili.boxing.loader;

import android.widget.ImageView;

/**
 * Stand-in for the media picker library's (boxing) thumbnail loader type, which the app implements.
 */
public interface IBoxingMediaLoader {

    /** Draws the thumbnail of the image or video file at absPath, sized width x height, into img. */
    void displayThumbnail(ImageView img, String absPath, int width, int height);
}
