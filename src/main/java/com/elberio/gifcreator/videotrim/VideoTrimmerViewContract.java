package com.elberio.gifcreator.videotrim;

import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.elberio.gifcreator.base.LifecycleNotifier;
import com.elberio.gifcreator.databinding.ActivityVideoTrimmerBinding;

/**
 * UI contract for the Video Trimmer View
 */
public interface VideoTrimmerViewContract extends LifecycleNotifier {
    /**
     * @param isLoading True if the video player is currently loading, false if video loaded
     */
    void setLoading(boolean isLoading);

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
