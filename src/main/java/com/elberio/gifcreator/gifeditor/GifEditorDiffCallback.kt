/*
 * Tells DiffUtil how two lists of frame paths differ; equal path strings count as the same frame.
 */
package com.elberio.gifcreator.gifeditor

import android.support.v7.util.DiffUtil

/**
 * Compares two lists of frame paths; a frame is identified by its path.
 */
class GifEditorDiffCallback(private val oldFrames: List<String>,
                            private val newFrames: List<String>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldFrames.size

    override fun getNewListSize() = newFrames.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldFrames[oldItemPosition] == newFrames[newItemPosition]

    /**
     * A frame's path is its whole content, so a matched frame is never reported as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldFrames[oldItemPosition] == newFrames[newItemPosition]
}
