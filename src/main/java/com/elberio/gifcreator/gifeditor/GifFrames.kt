/*
 * An immutable pairing of a batch of extracted frames with an integer index.
 */
package com.elberio.gifcreator.gifeditor

data class GifFrames(val frames: List<GifFrame>, val index: Int)
