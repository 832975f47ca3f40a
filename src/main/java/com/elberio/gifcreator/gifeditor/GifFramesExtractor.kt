package com.elberio.gifcreator.gifeditor

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elberio.gifcreator.base.Constants
import com.elberio.gifcreator.base.Preconditions
import com.elberio.gifcreator.media.Size
import com.elberio.gifcreator.util.calculateInSampleSize
import com.elberio.gifcreator.util.calculateScaledSize
import com.elberio.gifcreator.util.ExecutorsUtils
import com.elberio.gifcreator.util.copyFile
import com.elberio.gifcreator.util.createFile
import com.elberio.gifcreator.util.deleteFilesInDirectory
import com.elberio.gifcreator.util.generateFileName
import com.elberio.gifcreator.util.saveBitmapAsPng
import com.elberio.gifcreator.util.MediaMetadataRetrieverUtils.getVideoSize
import com.elberio.gifcreator.util.TimeUtils
import io.reactivex.Observable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import pl.droidsonroids.gif.GifAnimationMetaData
import pl.droidsonroids.gif.GifDecoder
import pl.droidsonroids.gif.GifOptions
import pl.droidsonroids.gif.InputSource
import wseemann.media.FFmpegMediaMetadataRetriever
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

/**
 * - Extract frames at the given times from a video
 * - Extract frames from a GIF
 * - Extract frames from images
 */
class GifFramesExtractor {

    companion object {

        /** Tag for logging **/
        private val tag = "GifFramesExtractor"

        /** Logger */
        private val logger: Logger = XLog.tag(tag).build()

        private val imageExtension = ".png"

        private val maxWidth = 1024
        private val maxHeight = 1024

        /**
         * Reuse the given bitmap or create a new bitmap
         *
         * @param width         width for the new bitmap
         * @param height        height for the new bitmap
         * @param bitmap        bitmap instance to reuse
         *
         * @return the given bitmap if it can be reused or a newly created bitmap
         */
        private fun reuseOrCreateBitmap(width: Int, height: Int, bitmap: Bitmap?): Bitmap {
            // A bitmap at least as large in both dimensions is reused as it is, so the returned
            // bitmap can be larger than width x height.
            return if (isBitmapReusable(width, height, bitmap)) {
                // isBitmapReusable returns true only for a non-null bitmap, so this cannot be null
                // here.
                bitmap!!
            } else {
                // The rejected bitmap is recycled before a new one is allocated, which frees its
                // pixel memory, so the caller must not use the bitmap it passed in after this
                // returns.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle()
                }

                // createBitmap rejects a zero or negative size, so each dimension is clamped to at
                // least 1; for example 0 x 240 becomes 1 x 240.
                val newWidth = if (width <= 0) 1 else width
                val newHeight = if (height <= 0) 1 else height
                Bitmap.createBitmap(
                        newWidth, newHeight, Bitmap.Config.ARGB_8888)
            }
        }

        /**
         * Check whether the given bitmap can be reused
         *
         * @param width     width to check for a bitmap
         * @param height    height to check for a bitmap
         * @param bitmap    bitmap instance to check
         *
         * @return true if the given bitmap can be reused or false otherwise.
         */
        private fun isBitmapReusable(width: Int, height: Int, bitmap: Bitmap?): Boolean {
            // A recycled bitmap cannot be drawn into, so it is never reused even if it is large
            // enough.
            return bitmap != null && !bitmap.isRecycled &&
                    bitmap.width >= width && bitmap.height >= height
        }

        /**
         * Save the given bitmap as a PNG image file in the given directory
         *
         * @param bitmap            bitmap to save
         * @param directory         output directory to save the bitmap
         *
         * @return the output PNG image file
         *
         * @throws IOException when an I/O error occurs
         */
        @Throws(IOException::class)
        private fun saveBitmapToFile(bitmap: Bitmap, directory: File): File {
            // Create a unique file name for the frame
            val fileName = generateFileName("GIF_FRAME", imageExtension)

            // Create an output file for the frame
            val file = createFile(fileName, directory, "ExtractedGifFrames")
                    ?: throw IOException("Failed to create a file $fileName in the private directory $directory")

            // Save the captured frame to the created file
            if (!saveBitmapAsPng(bitmap, file)) {
                throw IOException("Failed to save the bitmap $bitmap to file $file")
            }
            return file
        }


        /**
         * Extract video frames from the video at the given path.
         *
         * @param videoPath             the absolute path to the video file
         * @param outputPrivateDir      the output private directory
         * @param extractionTimes       times to extract frames from a video file in microseconds
         * @param retrieverOption       video frame retrieving option
         *
         * @return an observable emitting a [GifFrame] object when a video frame is extracted from the
         * given time; times from which no frame could be extracted are skipped
         */
        fun extractFramesFromVideo(
                videoPath: String,
                outputPrivateDir: File,
                extractionTimes: List<Long>,
                retrieverOption: Int): Observable<GifFrame> {

            // These checks run when this method is called, before anyone subscribes, so bad
            // arguments throw immediately instead of arriving as an error in the stream.
            Preconditions.checkArgument(!videoPath.isEmpty(), "The given video path must not be empty")
            Preconditions.checkArgument(outputPrivateDir.isDirectory, "The output directory is invalid")
            Preconditions.checkArgument(!extractionTimes.isEmpty(), "The times array must not be empty")
            // Only these two retriever options are accepted; any other value fails here.
            Preconditions.checkArgument(retrieverOption == MediaMetadataRetriever.OPTION_CLOSEST ||
                    retrieverOption == MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    "The given media metadata retriever option $retrieverOption is unsupported")

            // Set up a priority thread pool executor to parallelize the frame extraction process
            val executor = ExecutorsUtils.createPriorityExecutor(Constants.THREAD_COUNT)

            // Create a retriever
            val retriever = FFmpegMediaMetadataRetriever()

            // Delete all files in the active frames directory, then extract each frame one by one
            val extractFramesObservable: Observable<GifFrame> = File(outputPrivateDir, "ExtractedGifFrames")
                    .deleteFilesInDirectory()
                    .toSingleDefault(true).toObservable()
                    // Emit each frame extraction time
                    .flatMap(Function<Boolean, Observable<Long>> { Observable.fromIterable(extractionTimes) })
                    // Pair each time with an increasing integer, which is used as an index for each
                    // generated frame
                    .zipWith(Observable.range(0, Int.MAX_VALUE),
                            BiFunction<Long, Int, Pair<Long, Int>> { t1, t2 -> Pair(t1, t2) })
                    .flatMap(Function<Pair<Long, Int>, Observable<GifFrame>> { t ->
                        // For each emitted pair of frame extraction time and unique frame index,
                        // run the following pipeline to extract each frame
                        Observable.just(t)
                                // Observe on a worker thread in an executor
                                .observeOn(Schedulers.from(executor))
                                .map(Function<Pair<Long, Int>, GifFrame> { (time, index) ->
                                    // Extract the given time and index from the pair
                                    // The index comes from zipping with range(0, Int.MAX_VALUE),
                                    // so it is the position of the time in extractionTimes. Up to
                                    // THREAD_COUNT frames are extracted at once and can be emitted
                                    // out of order, and skipped times leave gaps, so consumers
                                    // should order frames by this index.

                                    // Get the video size using the retriever
                                    val videoSize: Size
                                    // A failure to read the video size ends the whole observable
                                    // with an error, unlike a failed frame, which is only skipped.
                                    try {
                                        videoSize = retriever.getVideoSize()
                                    } catch (e: IOException) {
                                        throw Exceptions.propagate(e)
                                    }

                                    // Calculate the scaled frame size
                                    val scaledFrameSize = calculateScaledSize(
                                            videoSize.width, videoSize.height, maxWidth)

                                    // Extract the video frame at the given timestamp, using the retriever with a scaled size
                                    val frame: Bitmap
                                    // Any exception here, including a null frame, produces a frame
                                    // with an empty path. The filter below drops that frame, so
                                    // the stream continues without it.
                                    try {
                                        frame = retriever.getScaledFrameAtTime(
                                                time, retrieverOption, scaledFrameSize.width, scaledFrameSize.height)
                                                ?: throw IOException("Failed to get the video frame at time $time")
                                    } catch (e: Exception) {
                                        // Return an empty frame with no path
                                        return@Function GifFrame(GifFrame.Type.VIDEO_FRAME, "", index)
                                    }

                                    // Save the captured frame as a png image file
                                    val frameFile: File
                                    try {
                                        // The file is written under outputPrivateDir, and
                                        // FileUtils.createFile is given the "ExtractedGifFrames"
                                        // subdirectory name, which is the same directory that is
                                        // cleared above.
                                        frameFile = saveBitmapToFile(frame, outputPrivateDir)
                                    } catch (e: IOException) {
                                        logger.d("I/O error occurred while saving a bitmap")
                                        // Exceptions.propagate wraps the IOException in an
                                        // unchecked exception, so a save failure ends the whole
                                        // observable with an error.
                                        throw Exceptions.propagate(e)
                                    } finally {
                                        // The bitmap is recycled whether or not the save
                                        // succeeded. After this point the frame exists only as the
                                        // saved file.
                                        frame.recycle()
                                    }

                                    // Return the made frame
                                    return@Function GifFrame(GifFrame.Type.VIDEO_FRAME, frameFile.path, index)
                                })
                                // Ignore an empty frame with no path
                                .filter(Predicate<GifFrame> { frame ->
                                    !frame.path.equals("")
                                })
                    }, Constants.THREAD_COUNT)

            // Build an observable that extracts video frames when a retriever is retained and released
            // after video frame extraction
            return Observable.using(
                    Callable<FFmpegMediaMetadataRetriever> {
                        // The resource for an observable
                        try {
                            retriever.setDataSource(videoPath)
                        } catch (e: Exception) {
                            // The disposer below never runs for a resource that failed
                            retriever.release()
                            executor.shutdownNow()
                            throw e
                        }
                        // setDataSource runs at subscription time. If it throws, the stream errors
                        // before any extraction starts.
                        retriever
                    },
                    Function<FFmpegMediaMetadataRetriever, Observable<GifFrame>> { extractFramesObservable },
                    Consumer<FFmpegMediaMetadataRetriever> { r ->
                        // Release the retriever when no longer used
                        r.release()
                        // The retriever is released and the executor is shut down when the stream
                        // completes, fails or is disposed. shutdownNow interrupts extractions that
                        // are still running.
                        executor.shutdownNow()
                    },
                    false /* Dispose of the resource after the downstream has terminated */)
        }

        /**
         * Extract frames from the given images; a GIF image is split into its frames and any other
         * image is copied as a single frame
         *
         * @param imageMedias           a list of images
         * @param outputPrivateDir      an output directory to save the extracted frames
         * @param clearPreviousFrames   a flag indicating whether previous extracted frames should be
         * deleted or not
         *
         * @return an observable of [GifFrames] object, every of which contains the GIF frames
         * extracted from one image
         */
        fun extractFramesFromImages(
                imageMedias: List<ImageMedia>,
                outputPrivateDir: File,
                clearPreviousFrames: Boolean): Observable<GifFrames> {

            // Only the directory is checked. An empty imageMedias list produces an observable that
            // completes without emitting.
            Preconditions.checkArgument(outputPrivateDir.isDirectory, "The output directory is invalid")

            // The output directory to store extracted frames
            val frameDirectory = File(outputPrivateDir, "ExtractedGifFrames")

            // Set up a priority thread pool executor to parallelize the frame extraction process
            val executor = ExecutorsUtils.createPriorityExecutor(Constants.THREAD_COUNT)

            // Create an observable to delete all files in the frame directory or return true
            val deleteFilesObservable: Observable<Boolean> = if (clearPreviousFrames) {
                // Old frames are deleted only when clearPreviousFrames is set. Otherwise new
                // frames are added next to the existing files.
                frameDirectory.deleteFilesInDirectory().toSingleDefault(true).toObservable()
            } else {
                Observable.just(true)
            }

            // Copy the given image as a static frame and return a frame set made of it
            fun copyAndReturnStaticImage(image: ImageMedia, index: Int): GifFrames {
                // image.path is used as the path of the source file.
                val imageFile = File(image.path)

                // Create a unique file name for the frame
                val frameFileName = generateFileName("GIF_FRAME", imageExtension)
                // Copy the frame to the private directory for active frames
                val outputFile = imageFile.copyFile(frameDirectory, frameFileName)
                        ?: throw IOException("Failed to copy the file $imageFile to directory $frameDirectory")
                // A static image gives a set with exactly one frame, and the image's index is used
                // both as the frame index and as the set index.
                return GifFrames(
                        listOf(GifFrame(GifFrame.Type.PHOTO_FRAME, outputFile.path, index))
                        , index)
            }

            val extractionObservable: Observable<GifFrames> =
                    deleteFilesObservable
                            .flatMap(Function<Boolean, Observable<ImageMedia>> { Observable.fromIterable(imageMedias) })

                            // Create a range of increasing integers to generate each frame with unique index
                            .zipWith(Observable.range(0, Int.MAX_VALUE), BiFunction<ImageMedia, Int, Pair<ImageMedia, Int>>
                            { t1, t2 -> Pair(t1, t2) })

                            .flatMap(Function<Pair<ImageMedia, Int>, Observable<GifFrames>> { t ->
                                // For each emitted pair of image and unique frame index,
                                // run the following pipeline to extract its frames
                                Observable.just(t)
                                        // Observe on a worker thread in an executor
                                        .observeOn(Schedulers.from(executor))
                                        .map(Function<Pair<ImageMedia, Int>, GifFrames> { (image, index) ->
                                            // Extract the given image and index from the pair
                                            // The index is the position of the image in
                                            // imageMedias. Sets can finish out of order, so
                                            // consumers should order them by this index.

                                            // Images for which isGif is false are not decoded. They
                                            // are copied as a single static frame.
                                            if (!image.isGif) {
                                                return@Function copyAndReturnStaticImage(image, index)
                                            }

                                            // Compute the scaling factor of the gif
                                            val inSampleSize: Int
                                            try {
                                                // Load the metadata of the GIF image
                                                val gifAnimationMetaData = GifAnimationMetaData(image.path)
                                                inSampleSize = calculateInSampleSize(gifAnimationMetaData.width,
                                                        gifAnimationMetaData.height, maxWidth, maxHeight, ImageView.ScaleType.FIT_CENTER)
                                            } catch (e: IOException) {
                                                // Log the error and copy the GIF as a static image
                                                logger.e("Failed to load the metadata for the GIF ${image.path}", e)
                                                // A GIF whose metadata cannot be read falls back to
                                                // a static copy instead of failing the stream.
                                                return@Function copyAndReturnStaticImage(image, index)
                                            }

                                            // Create gif options
                                            val gifOptions = GifOptions()
                                            // The decoder subsamples each frame by this factor,
                                            // which keeps the decoded frames within the 1024
                                            // bound.
                                            gifOptions.setInSampleSize(inSampleSize)

                                            // Load the GIF decoder
                                            val gifSource = InputSource.FileSource(image.path)
                                            // The decoder is created before the try block, so if
                                            // its constructor throws, there is nothing to clean up
                                            // in the finally block.
                                            val decoder = GifDecoder(gifSource, gifOptions)

                                            val gifFramesList = mutableListOf<GifFrame>()
                                            // One bitmap is shared by all frames of this GIF. It
                                            // is replaced only when a frame needs a larger size,
                                            // which avoids allocating a bitmap for every frame.
                                            var scaledBitmap: Bitmap? = null
                                            try {
                                                // If decoder.numberOfFrames is zero or less, the loop does not
                                                // run and an empty GifFrames is emitted for this
                                                // image.
                                                for (frameIndex in 0 until decoder.numberOfFrames) {
                                                    // Reuse or create a bitmap for each GIF frame
                                                    scaledBitmap = reuseOrCreateBitmap(
                                                            decoder.width, decoder.height, scaledBitmap)

                                                    // Extract a frame at the given index
                                                    decoder.seekToFrame(frameIndex, scaledBitmap)

                                                    // Save the captured frame as a png image file
                                                    val frameOutputFile: File
                                                    try {
                                                        frameOutputFile = saveBitmapToFile(scaledBitmap, outputPrivateDir)
                                                    } catch (e: IOException) {
                                                        throw Exceptions.propagate(e)
                                                    }

                                                    // Create and add the created frame
                                                    val frame = GifFrame(
                                                            GifFrame.Type.PHOTO_FRAME, frameOutputFile.path, frameIndex)
                                                    // frameIndex counts frames within this GIF and
                                                    // restarts at 0 for each image. The set's own
                                                    // position is the separate index.
                                                    gifFramesList.add(frame)
                                                }
                                            } finally {
                                                // This block runs even when a save fails partway
                                                // through. Frames saved before the failure stay on
                                                // disk but are not emitted.
                                                decoder.recycle()
                                                scaledBitmap?.recycle()
                                            }
                                            return@Function GifFrames(gifFramesList, index)
                                        })
                            }, Constants.THREAD_COUNT)

            // The executor itself is the resource, so shutdownNow runs once the stream completes,
            // fails or is disposed, and it interrupts any extraction still in progress.
            return Observable.using(Callable<ExecutorService> { executor },
                    Function<ExecutorService, Observable<GifFrames>> { extractionObservable },
                    Consumer<ExecutorService> { r -> r.shutdownNow() }, false)
        }

        /**
         * Calculate the frame extraction times for a video from the given start time, end time and fps
         *
         * @param startTime     the extraction start time
         * @param endTime       the extraction end time
         * @param fps           the extraction frames per second
         *
         * @return a list of frame extraction times
         */
        fun calculateFrameTimes(startTime: Long, endTime: Long, fps: Int): List<Long> {
            Preconditions.checkArgument(startTime >= 0, "The start time $startTime is incorrect")
            Preconditions.checkArgument(endTime > 0, "The end time $endTime is incorrect")
            Preconditions.checkArgument(fps > 0, "The extraction fps $fps is incorrect")
            // Together with the checks above, this requires 0 <= startTime < endTime and fps >= 1.
            Preconditions.checkArgument(endTime > startTime, "The end time is bigger than start time")

            // Get times to extract frames from the video
            val frameExtractionGap = (TimeUtils.millisToNanos(1) / fps)
            // The range includes startTime. It includes endTime only when the span is an exact
            // multiple of the gap. The step must be positive, so a gap of 0 (an fps larger than
            // the numerator) makes step throw IllegalArgumentException.
            return (TimeUtils.secondsToMillis(startTime)..TimeUtils.secondsToMillis(endTime)
                    step frameExtractionGap)
                    .toList()
        }
    }
}
