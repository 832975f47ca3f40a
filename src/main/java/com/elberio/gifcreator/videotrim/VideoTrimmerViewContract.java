package com.elberio.gifcreator.videotrim;

import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.elberio.gifcreator.base.LifecycleNotifier;
import com.elberio.gifcreator.databinding.ActivityVideoTrimmerBinding;

/**
 * UI contract for the Video Trimmer View
 */
public interface VideoTrimmerViewContract extends LifecycleNotifier {
    /**
     * @param isLoaded True once the video player has loaded the video, false while it has not
     */
    void setVideoLoaded(boolean isLoaded);

    /**
     * @param isPlaying True if the video player is currently playing, false if paused
     */
    void setPlaying(boolean isPlaying);

    /**
     * The activity implementation reads this from the launching intent and checks that both the
     * intent and the extra are non-null.
     */
    VideoMedia getVideoMedia();

    void showLoadError();

    /**
     * Exposes the view's data binding to callers of the contract.
     */
    ActivityVideoTrimmerBinding getBinding();
}
