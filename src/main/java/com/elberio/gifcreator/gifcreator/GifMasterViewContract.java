package com.elberio.gifcreator.gifcreator;

import android.view.View;

import com.elberio.gifcreator.base.LifecycleNotifier;
import com.elberio.gifcreator.base.PermissionsNotifier;
import com.elberio.gifcreator.model.Gif;

/**
 * Definition of the operations that the GifMaster needs to perform.
 */
public interface GifMasterViewContract extends LifecycleNotifier, PermissionsNotifier {

    /**
     * Lets the user pick images for a new GIF
     */
    void pickImages();

    /**
     * Lets the user pick a video for a new GIF
     */
    void pickVideo();

    /**
     * Opens the given GIF that is located at the given position.
     *
     * @param  gif               The GIF
     * @param  position          The adapter position of the GIF
     */
    void openGif(Gif gif, int position);

    /**
     * Shows the create GIF menu items
     *
     * @param  anchor   The view that the menu items will be relative to
     */
    void showCreateGifOptions(View anchor);
}
