package com.elberio.gifcreator.media

import android.content.ContentResolver
import android.net.Uri
import com.elberio.gifcreator.util.MediaMetadataRetrieverUtils.getVideoSize
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import java.io.File
import java.io.IOException
import java.net.URLConnection
import wseemann.media.FFmpegMediaMetadataRetriever

/**
 * Lets Picasso load a frame of a video file: a file: uri of a video, with the frame's time in
 * milliseconds in the "time" query parameter (the first frame without it), see [createUri].
 * The frame is scaled to cover the requested size, which Picasso then crops or resizes.
 */
class PicassoVideoFrameRequestHandler : RequestHandler() {

    override fun canHandleRequest(data: Request): Boolean {
        val uri = data.uri ?: return false
        return ContentResolver.SCHEME_FILE == uri.scheme &&
                URLConnection.guessContentTypeFromName(uri.path)?.startsWith("video/") == true
    }

    @Throws(IOException::class)
    override fun load(request: Request, networkPolicy: Int): Result {
        val uri = request.uri
        val timeMillis = uri.getQueryParameter(TIME_PARAMETER)?.toLong() ?: 0L

        val retriever = FFmpegMediaMetadataRetriever()
        try {
            retriever.setDataSource(uri.path)
            val videoSize = retriever.getVideoSize()
            val scale = if (request.hasSize()) {
                Math.max(request.targetWidth.toFloat() / videoSize.width, request.targetHeight.toFloat() / videoSize.height)
            } else {
                1f
            }
            val frame = retriever.getScaledFrameAtTime(timeMillis * 1000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST,
                    Math.ceil((videoSize.width * scale).toDouble()).toInt(), Math.ceil((videoSize.height * scale).toDouble()).toInt())
                    ?: throw IOException("Failed to get the video frame of $uri")
            return Result(frame, Picasso.LoadedFrom.DISK)
        } finally {
            retriever.release()
        }
    }

    companion object {
        private const val TIME_PARAMETER = "time"

        /**
         * @return the uri string that loads the frame of the video at the given time
         */
        @JvmStatic
        fun createUri(videoPath: String, timeMillis: Long): String =
                Uri.fromFile(File(videoPath)).buildUpon()
                        .appendQueryParameter(TIME_PARAMETER, timeMillis.toString())
                        .build().toString()
    }
}
