/*
 * Implements the media picker's thumbnail hook: the picker calls displayThumbnail for each cell it
 * shows, and Picasso loads, scales and sets the image.
 */
package com.elberio.gifcreator.media;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

/**
 * Draws the media picker's thumbnails through Picasso, centre-cropped to the cell size.
 */
public class MediaPickerLoader implements IBoxingMediaLoader {

    @Inject
    public MediaPickerLoader() {
    }

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        // centerCrop needs the target size set by resize first, since Picasso refuses to crop
        // without one.
        Picasso.with(img.getContext())
                .load(new File(absPath))
                .resize(width, height)
                .centerCrop()
                .into(img);
    }
}
