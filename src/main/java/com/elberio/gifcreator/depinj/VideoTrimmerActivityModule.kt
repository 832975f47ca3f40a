/*
 * Wires the trimmer screen: inflating the binding sets the activity's layout, and the video player
 * is read from that binding.
 */
package com.elberio.gifcreator.depinj

import android.databinding.DataBindingUtil
import com.elberio.equalizer.R
import com.elberio.gifcreator.databinding.ActivityVideoTrimmerBinding
import com.elberio.gifcreator.media.VideoPlayer
import com.elberio.gifcreator.videotrim.VideoTrimmerActivity
import dagger.Module
import dagger.Provides

@Module
class VideoTrimmerActivityModule {

    /**
     * Sets the activity's content view as a side effect, so keep one per activity.
     */
    @Provides
    fun provideBinding(activity: VideoTrimmerActivity): ActivityVideoTrimmerBinding =
            DataBindingUtil.setContentView(activity, R.layout.activity_video_trimmer)

    /**
     * Requesting the player pulls in the binding first, so the layout is already set when the
     * player arrives.
     */
    @Provides
    fun provideVideoPlayer(binding: ActivityVideoTrimmerBinding): VideoPlayer = binding.videoPlayer
}
