package com.elberio.gifcreator.videotrim.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.elberio.gifcreator.GifCreatorApplication
import com.elberio.gifcreator.databinding.VideoTrimmerViewBinding
import com.elberio.gifcreator.media.PicassoVideoFrameRequestHandler
import com.elberio.gifcreator.videotrim.widget.depinj.VideoTrimmerViewSubcomponent
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The video trimmer: a strip of the video's thumbnails under a [RangeSeekBar] whose thumbs choose
 * the range. The strip lies between the thumbs' inner edges, one square thumbnail per thumbnail
 * height, each the frame at its start time; the last one may be narrower.
 */
class VideoTrimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    @Inject lateinit var viewModel: VideoTrimmerViewModel

    private val binding: VideoTrimmerViewBinding = VideoTrimmerViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var videoPath: String? = null

    private var videoDuration: Long = 0

    init {
        (GifCreatorApplication.application.getSubcomponentBuilder(VideoTrimmerViewSubcomponent.Builder::class.java)
                as VideoTrimmerViewSubcomponent.Builder).build().inject(this)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        binding.recyclerView.setPadding(binding.rangeSeekBar.getLeftThumbWidth(), 0, binding.rangeSeekBar.getRightThumbWidth(), 0)
        binding.recyclerView.clipToPadding = false
    }

    fun thumbChangeEvents(): Observable<ChangeInfo> = binding.rangeSeekBar.thumbChangeEvents()

    fun getLeftThumbTime(): Long = binding.rangeSeekBar.getLeftThumbTime()

    fun getRightThumbTime(): Long = binding.rangeSeekBar.getRightThumbTime()

    fun setVideoPath(videoPath: String) {
        this.videoPath = videoPath
        loadThumbnails()
    }

    /**
     * @param duration the video's duration in milliseconds
     */
    fun setVideoDuration(duration: Long) {
        videoDuration = duration
        binding.rangeSeekBar.setDuration(duration)
        loadThumbnails()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The strip has its new size once this layout pass is over
        post { loadThumbnails() }
    }

    private fun loadThumbnails() {
        val path = videoPath ?: return
        val recyclerView = binding.recyclerView
        val stripWidth = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
        val thumbHeight = recyclerView.height - recyclerView.paddingTop - recyclerView.paddingBottom
        if (videoDuration <= 0 || stripWidth <= 0 || thumbHeight <= 0) {
            return
        }

        val adapter = viewModel.getAdapter()
        val thumbWidth = Math.min(thumbHeight, stripWidth)
        val count = (stripWidth + thumbWidth - 1) / thumbWidth
        adapter.setThumbWidth(thumbWidth)
        adapter.setThumbHeight(thumbHeight)
        adapter.setLastItemWidth(stripWidth - (count - 1) * thumbWidth)
        adapter.cancelRequests(context)
        adapter.setItems((0 until count).map { index ->
            PicassoVideoFrameRequestHandler.createUri(path, videoDuration * index * thumbWidth / stripWidth)
        })
    }
}
