/*
 * Supplies the trimmer view's parts: a new adapter, an item binding that maps each thumbnail
 * string to the item_thumbnail layout, and a view model built from both. Every call constructs a
 * fresh object, and nothing is cached here.
 */
package com.elberio.gifcreator.videotrim.widget.depinj;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerAdapter;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerViewModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class VideoTrimmerViewModule {

    /**
     * The inputs come from the caller, not from the sibling methods, so the container decides
     * which binding and adapter are paired.
     */
    public VideoTrimmerViewModel provideVideoTrimmerViewModel(ItemBinding<String> itemBinding,
                                                              VideoTrimmerAdapter adapter) {
        return new VideoTrimmerViewModel(itemBinding, adapter);
    }

    public VideoTrimmerAdapter provideVideoTrimmerAdapter() {
        return new VideoTrimmerAdapter();
    }

    public ItemBinding<String> provideVideoTrimmerItemBinding() {
        // 10 is the data binding variable id used by the thumbnail item layout
        return ItemBinding.<String>of(10, R.layout.item_thumbnail);
    }
}
