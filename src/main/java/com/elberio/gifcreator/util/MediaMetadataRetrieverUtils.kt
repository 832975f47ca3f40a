/*
 * Adds an extension to FFmpegMediaMetadataRetriever that reads the video width and height metadata
 * strings, parses each as an Int and returns them as a Size; a value that fails to parse is logged
 * and turned into an IOException.
 */
package com.elberio.gifcreator.util

import com.elvishew.xlog.XLog
import com.elberio.gifcreator.media.Size

import java.io.IOException

import wseemann.media.FFmpegMediaMetadataRetriever

object MediaMetadataRetrieverUtils {

    private val logTag = MediaMetadataRetrieverUtils::class.java.simpleName

    @JvmStatic
    @Throws(IOException::class)
    fun FFmpegMediaMetadataRetriever.getVideoSize(): Size {
        try {
            val width = this.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
            val height = this.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()

            return Size(width, height)
        } catch (e: NumberFormatException) {
            XLog.tag(logTag).w("Failed to parse the video size", e)
            // The NumberFormatException is logged but not attached as the cause, so callers see
            // only this message.
            throw IOException("Cannot detect the video size because of the i/o error")
        }
    }
}
