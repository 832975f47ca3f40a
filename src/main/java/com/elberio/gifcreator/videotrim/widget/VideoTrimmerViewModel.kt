/*
 * Gives a layout access to the item binding and the thumbnail adapter, both passed in at
 * construction and returned unchanged.
 */
package com.elberio.gifcreator.videotrim.widget

import me.tatarka.bindingcollectionadapter2.ItemBinding

class VideoTrimmerViewModel(private val itemBinding: ItemBinding<String>,
                            private val adapter: VideoTrimmerAdapter) {

    fun getItemBinding(): ItemBinding<String> {
        return itemBinding
    }

    fun getAdapter(): VideoTrimmerAdapter {
        return adapter
    }
}
