package com.elberio.gifcreator.gifcreator;

import com.elberio.gifcreator.model.Gif;

/**
 * An interface to be called when a GIF has been clicked.
 */
public interface OnGifClickListener {

    /**
     * Called when a GIF has been clicked.
     *
     * @param  gif               The GIF
     * @param  position          The adapter position of the GIF
     */
    void onGifClick(Gif gif, int position);

}
