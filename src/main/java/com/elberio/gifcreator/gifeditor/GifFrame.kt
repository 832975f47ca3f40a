/*
 * An immutable record of one extracted frame: its source kind, file path and index.
 */
package com.elberio.gifcreator.gifeditor

data class GifFrame(val type: Type, val path: String, val index: Int){
    enum class Type{ PHOTO_FRAME, VIDEO_FRAME }
}
