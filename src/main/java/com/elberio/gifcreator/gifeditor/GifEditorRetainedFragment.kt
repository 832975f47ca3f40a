/*
 * Keeps GIF frame extraction alive across activity recreation by retaining this fragment and
 * caching each extraction as a replaying observable. The editor asks for video or image frames and
 * subscribes to what it gets back, and the work runs from the first subscription until finished or
 * disposed. Setting a finished flag to true tears down that extraction and drops its cache. Once
 * finished, the extract calls return null instead of starting again. The flags are saved and
 * restored through StateSaver, and frame deletion runs on its own thread.
 */
package com.elberio.gifcreator.gifeditor

import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.support.v4.app.Fragment

import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.elvishew.xlog.XLog
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.elberio.gifcreator.base.Preconditions

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

class GifEditorRetainedFragment : Fragment() {

    private var imageDisposable: Disposable? = null
    private var imageFrames: Observable<GifFrames>? = null

    private var videoDisposable: Disposable? = null
    private var videoFrames: Observable<GifFrame>? = null

    private var deleteDisposable: Disposable? = null

    @State
    var didFinishVideoFramesExtraction: Boolean = false
        set(value) {
            field = value
            // Only a true value tears down the extraction; setting false leaves any running chain
            // and cache as they are.
            if (field) {
                videoDisposable?.dispose()
                videoFrames = null
            }
        }

    @State
    var didFinishImageFramesExtraction: Boolean = false
        set(value) {
            field = value
            if (field) {
                imageDisposable?.dispose()
                imageFrames = null
            }
        }

    @State
    var firstTimeExtraction: Boolean = true

    fun extractVideoFrames(
            path: String,
            privateDirectory: File,
            times: List<Long>
    ): Observable<GifFrame>? {

        Preconditions.checkArgument(path.isNotEmpty(), "The video path must not be empty")
        Preconditions.checkArgument(privateDirectory.isDirectory, "The private directory is invalid")
        Preconditions.checkArgument(times.isNotEmpty(), "The times array must not be empty")

        // Callers must handle null here, because a finished extraction is never restarted from
        // this method.
        if (didFinishVideoFramesExtraction) {
            return null
        }

        // The first call builds the chain, and later calls return the same observable. For
        // example, if three frames were emitted before a rotation, a new subscriber receives those
        // three again before any new ones.
        if (videoFrames == null) {
            videoFrames = GifFramesExtractor
                    .extractFramesFromVideo(path, privateDirectory, times, MediaMetadataRetriever.OPTION_CLOSEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .replay()
                    .autoConnect(1, Consumer { disposable -> videoDisposable = disposable })

            firstTimeExtraction = false
        }

        return videoFrames
    }

    fun extractImageFrames(
            imageMedias: List<ImageMedia>,
            privateDirectory: File,
            resetExtraction: Boolean
    ): Observable<GifFrames>? {

        Preconditions.checkArgument(imageMedias.isNotEmpty(), "The image medias array must not be empty")
        Preconditions.checkArgument(privateDirectory.isDirectory, "The private directory is invalid")

        if (resetExtraction) {
            // Setting true and then false disposes the running image chain and nulls the cache,
            // then clears the flag so the check below passes and a fresh chain is built.
            didFinishImageFramesExtraction = true
            didFinishImageFramesExtraction = false
        }

        if (didFinishImageFramesExtraction) {
            return null
        }

        if (imageFrames == null) {
            imageFrames = GifFramesExtractor
                    .extractFramesFromImages(imageMedias, privateDirectory, firstTimeExtraction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .replay()
                    .autoConnect(1, Consumer { disposable -> imageDisposable = disposable })

            firstTimeExtraction = false
        }

        return imageFrames
    }

    fun deleteFrames(frames: MutableList<String>) {
        Preconditions.checkArgument(frames.isNotEmpty(), "The frames array for removing must not be empty")
        // Only the latest deletion's subscription is tracked, so the earlier one is disposed
        // before its reference is replaced.
        deleteDisposable?.dispose()
        deleteDisposable = Completable
                .fromRunnable {

                    // stops at the first path that is empty or not a file
                    for (framePath in frames) {

                        if (framePath.isEmpty()) {
                            break
                        }

                        val file = File(framePath)

                        if (!file.isFile) {
                            logger.w("The given path $framePath doesn't represent a file")
                            break
                        }

                        file.delete()
                    }
                }
                .subscribeOn(Schedulers.newThread())
                .subscribe(
                        { logger.i("The frames have been successfully deleted") },
                        { logger.e("An error occurred while deleting the frames", it) }
                )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored only when a saved bundle exists; on a fresh start the field defaults
        // stay.
        savedInstanceState?.let { StateSaver.restoreInstanceState(this, savedInstanceState) }
        // The retained instance keeps its cached observables through configuration changes, so
        // onDestroy tears everything down only when the host really goes away.
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()
        videoDisposable?.dispose()
        imageDisposable?.dispose()
        deleteDisposable?.dispose()
        videoFrames = null
        imageFrames = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }

    companion object {
        private val logger = XLog.tag("GifEditorRetainedFragment").build()
    }
}
