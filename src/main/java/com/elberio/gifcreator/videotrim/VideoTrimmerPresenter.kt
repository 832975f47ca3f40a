/*
 * Drives the video trimmer screen: it loads the chosen video into the player and the trimmer view,
 * keeps the time labels and player position in step with the trimmer thumbs, and opens the GIF
 * editor with the selected range. All work starts from subscriptions made in init to the view's
 * lifecycle events, the trimmer's thumb changes and the player's prepared, error, reload, playing
 * and position streams; the destroy event clears them. The @State fields survive recreation
 * through StateSaver, and saveResumeState must run before saving for position and playing to be
 * restored once the player is prepared.
 */
package com.elberio.gifcreator.videotrim

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.elberio.gifcreator.media.VideoPlayer
import com.elberio.gifcreator.model.VideoSelectionInfo
import com.elberio.gifcreator.util.openGifEditor
import com.elberio.gifcreator.util.TimeUtils
import com.elberio.gifcreator.util.ViewUtils
import com.elberio.gifcreator.videotrim.widget.ChangeInfo
import com.elberio.gifcreator.videotrim.widget.Thumb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class VideoTrimmerPresenter(val view: VideoTrimmerViewContract, val videoPlayer: VideoPlayer) {

    @State
    private var didShowError: Boolean = false

    @State
    private var needResumePlayback: Boolean = false

    /**
     * -1 means no position to restore; restorePlaybackState seeks only for values of zero or more.
     */
    @State
    private var timeToRestore: Long = -1L

    private val controlsFadeDurationMs = 300L

    /**
     * Set by a player reload so onPlayerReady does not fade the play button in again; cleared
     * after each ready event and by resetState.
     */
    private var suppressFadeIn: Boolean = false

    private var videoLoaded: Boolean = false

    /**
     * Guards loadVideo against starting a second load while one is in progress.
     */
    private var loadingVideo: Boolean = false

    private val subscriptions = CompositeDisposable()

    init {
        subscriptions.addAll(
                view.createEvents().subscribe(Consumer<Bundle> { bundle ->
                    if (!bundle.isEmpty) {
                        StateSaver.restoreInstanceState(this, bundle)
                    }
                }),
                view.saveStateEvents().subscribe(Consumer<Bundle> { bundle ->
                    StateSaver.saveInstanceState(this, bundle)
                }),
                view.destroyEvents().subscribe(Consumer<Int> { clearSubscriptions() }),
                view.getBinding().trimmerView.thumbChangeEvents().subscribe(Consumer<ChangeInfo> { changeInfo ->
                    val thumbType = changeInfo.getThumbType()
                    val thumbTime = changeInfo.getTime()
                    val simultaneousChange = changeInfo.isSimultaneousChange()

                    // Labels show whole seconds, so 61500 ms is shown as 00:01:01.
                    val timeForDisplay = TimeUtils.millisToSeconds(thumbTime)
                    when (thumbType) {
                        Thumb.Type.LEFT -> view.getBinding().startTimeTextView.text = TimeUtils.formatDuration(timeForDisplay)
                        Thumb.Type.RIGHT -> view.getBinding().endTimeTextView.text = TimeUtils.formatDuration(timeForDisplay)
                    }

                    // Each thumb time is truncated to seconds before subtracting: left 1100 ms and
                    // right 5900 ms give 5 - 1 = 4, shown as 00:00:04, not the 4.8 s between them.
                    val diff = TimeUtils.millisToSeconds(view.getBinding().trimmerView.getRightThumbTime()) - TimeUtils.millisToSeconds(view.getBinding().trimmerView.getLeftThumbTime())
                    view.getBinding().totalTimeTextView.text = TimeUtils.formatDuration(diff)

                    // The player seeks on every left-thumb change and on right-thumb changes not
                    // flagged as simultaneous; a simultaneous right-thumb change updates only the
                    // labels.
                    val moveVideo = thumbType != Thumb.Type.RIGHT || !simultaneousChange

                    if (moveVideo) {
                        videoPlayer.moveTo(thumbTime)
                    }
                }),
                videoPlayer.preparedEvents().subscribe(Consumer<Unit> { onPlayerReady() }),
                videoPlayer.errorEvents().subscribe(Consumer<Exception> { this.reportError(it) }),
                videoPlayer.reloadEvents().subscribe(Consumer<Unit> { suppressFadeIn = true }),
                videoPlayer.playingStateChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> { isPlaying -> view.setPlaying(isPlaying) }),
                this.videoPlayer.positionUpdates().observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> { timeMillis ->
                    if (timeMillis < view.getBinding().trimmerView.getLeftThumbTime() ||
                            timeMillis >= view.getBinding().trimmerView.getRightThumbTime()) {
                        // Keeps playback looping inside the selection: with thumbs at 2000 and
                        // 5000 ms, a position of 5000 or 1500 sends the player back to 2000. The
                        // right bound is exclusive.
                        videoPlayer.moveTo(view.getBinding().trimmerView.getLeftThumbTime())
                    }
                }))
    }

    private fun reportError(e: Exception) {
        logger.e("An error occurred during the video loading", e)
        resetState()

        view.setVideoLoaded(false)
        // A zero duration hides each view at once.
        ViewUtils.fadeOut(videoPlayer, 0)
        ViewUtils.fadeOut(view.getBinding().progressBar, 0)
        ViewUtils.fadeOut(view.getBinding().playButton, 0)

        // didShowError is saved with the state, so the error is shown once even if the screen is
        // recreated and loading fails again.
        if (!didShowError) {
            didShowError = true
            view.showLoadError()
        }
    }

    private fun onPlayerReady() {
        videoLoaded = true
        loadingVideo = false
        ViewUtils.fadeIn(videoPlayer, controlsFadeDurationMs)
        ViewUtils.fadeOut(view.getBinding().progressBar, 0)

        // The trimmer's duration is taken from the player only after it reports it is prepared.
        view.getBinding().trimmerView.setVideoDuration(videoPlayer.getDuration())
        view.setVideoLoaded(true)

        if (!suppressFadeIn) {
            ViewUtils.fadeIn(view.getBinding().playButton, controlsFadeDurationMs)
        }

        // Runs after videoLoaded is set, since restorePlaybackState does nothing until then.
        restorePlaybackState()
        suppressFadeIn = false
    }

    fun setTimeToRestore(timeToRestore: Long) {
        this.timeToRestore = timeToRestore
    }

    fun onPlayPauseClicked(button: View) {
        // Clicks before the player is ready are ignored.
        if (videoLoaded) {
            val isPlaying = this.videoPlayer.isPlaying()
            if (isPlaying) {
                this.videoPlayer.pause()
            } else {
                this.videoPlayer.play()
            }
        }
    }

    fun setDidShowError(didShowError: Boolean) {
        this.didShowError = didShowError
    }

    fun getDidShowError(): Boolean {
        return didShowError
    }

    fun getTimeToRestore(): Long {
        return timeToRestore
    }

    fun onConfirmClicked(button: View) {
        val videoPath = view.getVideoMedia().path
        val leftThumbTime = view.getBinding().trimmerView.getLeftThumbTime()
        val rightThumbTime = view.getBinding().trimmerView.getRightThumbTime()
        val videoSelectionInfo = VideoSelectionInfo(videoPath, leftThumbTime, rightThumbTime)
        videoPlayer.context.openGifEditor(videoSelectionInfo, ArrayList<Parcelable>())
    }

    fun setNeedResumePlayback(needResumePlayback: Boolean) {
        this.needResumePlayback = needResumePlayback
    }

    fun getNeedResumePlayback(): Boolean {
        return needResumePlayback
    }

    /**
     * Loads the selected video into the player and the trimmer
     */
    fun loadVideo() {
        if (!loadingVideo) {
            // Clears flags left from an earlier load or error before marking this one as loading.
            resetState()
            loadingVideo = true
            val videoMedia: VideoMedia = view.getVideoMedia()
            videoPlayer.setVideoPath(videoMedia.path)
            view.getBinding().trimmerView.setVideoPath(videoMedia.path)
        }
    }

    fun saveResumeState() {
        needResumePlayback = this.videoPlayer.isPlaying()
        // A position is saved only once the video is loaded; otherwise -1 marks nothing to
        // restore.
        timeToRestore = if (videoLoaded) videoPlayer.getCurrentPosition() else -1
    }

    fun resetState() {
        suppressFadeIn = false
        videoLoaded = false
        loadingVideo = false
    }

    fun restorePlaybackState() {
        // restore the playback state once the video is loaded
        if (videoLoaded) {

            // restore position
            if (timeToRestore >= 0) {
                videoPlayer.seekTo(timeToRestore)
                // Both saved values are consumed once, so a later ready event, such as after a
                // reload, does not seek or resume again.
                timeToRestore = -1
            }

            // resume if the user wanted to resume
            if (needResumePlayback) {
                needResumePlayback = false
                videoPlayer.play()
            }
        }
    }

    fun clearSubscriptions() {
        subscriptions.clear()
    }

    companion object {
        private val logger: Logger = XLog.tag(VideoTrimmerPresenter::class.java.simpleName).build()
    }
}
