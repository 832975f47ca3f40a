/*
 * Declares how a VideoTrimmerView receives its dependencies: inject populates the view, and
 * Builder is its SubcomponentBuilder.
 */
package com.elberio.gifcreator.videotrim.widget.depinj;

import com.elberio.gifcreator.depinj.SubcomponentBuilder;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerView;

public interface VideoTrimmerViewSubcomponent {
    void inject(VideoTrimmerView videoTrimmerView);

    interface Builder extends SubcomponentBuilder<VideoTrimmerViewSubcomponent> {}
}
