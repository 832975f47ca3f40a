package com.elberio.gifcreator.media

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import java.io.IOException

/**
 * Shows a video through the platform MediaPlayer. The player is prepared as soon as a path is set,
 * and its surface is attached whenever the view has one. Preparation, errors, reloads, the playing
 * state and the position while playing are reported as streams.
 */
class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private val preparedRelay = PublishRelay.create<Unit>()
    private val errorRelay = PublishRelay.create<Exception>()
    private val reloadRelay = PublishRelay.create<Unit>()
    private val playingRelay = PublishRelay.create<Boolean>()
    private val positionRelay = PublishRelay.create<Long>()

    private val handler = Handler(Looper.getMainLooper())

    private var player: MediaPlayer? = null
    private var prepared = false
    private var playing = false
    // The last path that was prepared; preparing it again is a reload
    private var preparedPath: String? = null
    private var surface: Surface? = null
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Reports the position every POSITION_UPDATE_INTERVAL_MS while playing.
     */
    private val positionTask = object : Runnable {
        override fun run() {
            positionRelay.accept(getCurrentPosition())
            handler.postDelayed(this, POSITION_UPDATE_INTERVAL_MS)
        }
    }

    init {
        surfaceTextureListener = this
    }

    fun preparedEvents(): Observable<Unit> = preparedRelay.hide()

    fun errorEvents(): Observable<Exception> = errorRelay.hide()

    fun reloadEvents(): Observable<Unit> = reloadRelay.hide()

    fun playingStateChanges(): Observable<Boolean> = playingRelay.hide()

    fun positionUpdates(): Observable<Long> = positionRelay.hide()

    /**
     * Releases any current player and prepares the given video in a new one.
     */
    fun setVideoPath(path: String) {
        release()
        if (path == preparedPath) {
            reloadRelay.accept(Unit)
        }

        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setOnPreparedListener { mp ->
            if (mp === player) {
                prepared = true
                preparedPath = path
                preparedRelay.accept(Unit)
            }
        }
        mediaPlayer.setOnErrorListener { mp, what, extra ->
            if (mp === player) {
                release()
                errorRelay.accept(IOException("The video $path failed to play (error $what, $extra)"))
            }
            true
        }
        mediaPlayer.setOnCompletionListener { mp ->
            if (mp === player) {
                setPlaying(false)
                positionRelay.accept(getDuration())
            }
        }
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
            videoWidth = width
            videoHeight = height
            requestLayout()
        }
        surface?.let { mediaPlayer.setSurface(it) }

        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            release()
            // Reported from the main looper, as the player's own errors are
            handler.post { errorRelay.accept(e) }
        }
    }

    fun play() {
        if (prepared) {
            player?.start()
            setPlaying(true)
        }
    }

    fun pause() {
        if (prepared && isPlaying()) {
            player?.pause()
            setPlaying(false)
        }
    }

    /**
     * Stops playback and releases the player; setVideoPath prepares the video again.
     */
    fun stop() {
        release()
    }

    fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    /**
     * Moves to exactly the given time, for previewing a chosen frame. Before Android 8 only the
     * nearest key frame can be reached.
     */
    fun moveTo(timeMillis: Long) {
        if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player?.seekTo(timeMillis, MediaPlayer.SEEK_CLOSEST)
        } else {
            seekTo(timeMillis)
        }
    }

    fun seekTo(timeMillis: Long) {
        if (prepared) {
            player?.seekTo(timeMillis.toInt())
        }
    }

    /**
     * @return the duration in milliseconds, 0 until prepared
     */
    fun getDuration(): Long = if (prepared) player?.duration?.toLong() ?: 0L else 0L

    fun getCurrentPosition(): Long = if (prepared) player?.currentPosition?.toLong() ?: 0L else 0L

    private fun setPlaying(playing: Boolean) {
        if (this.playing != playing) {
            this.playing = playing
            handler.removeCallbacks(positionTask)
            if (playing) {
                handler.post(positionTask)
            }
            playingRelay.accept(playing)
        }
    }

    private fun release() {
        setPlaying(false)
        prepared = false
        player?.release()
        player = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keep the video's aspect ratio inside the measured size
        if (videoWidth > 0 && videoHeight > 0) {
            var width = measuredWidth
            var height = measuredHeight
            if (width.toLong() * videoHeight > height.toLong() * videoWidth) {
                width = height * videoWidth / videoHeight
            } else {
                height = width * videoHeight / videoWidth
            }
            setMeasuredDimension(width, height)
        }
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        val newSurface = Surface(surfaceTexture)
        surface = newSurface
        player?.setSurface(newSurface)
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        player?.setSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}

    companion object {
        private const val POSITION_UPDATE_INTERVAL_MS = 100L
    }
}
