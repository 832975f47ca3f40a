/*
 * Adapts the module's adapter method to Dagger's Factory interface: each get() calls
 * provideVideoTrimmerAdapter on the held module and rejects a null result.
 */
package com.elberio.gifcreator.videotrim.widget.depinj;

import com.elberio.gifcreator.videotrim.widget.VideoTrimmerAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoTrimmerViewModule_ProvideVideoTrimmerAdapterFactory implements Factory<VideoTrimmerAdapter> {
    private final VideoTrimmerViewModule module;

    public VideoTrimmerViewModule_ProvideVideoTrimmerAdapterFactory(VideoTrimmerViewModule module) {
        // This check runs only with assertions enabled; otherwise a null module fails on the first
        // get().
        assert module != null;
        this.module = module;
    }

    @Override
    public VideoTrimmerAdapter get() {
        // Yields a new adapter per call, because the module method constructs one.
        return Preconditions.checkNotNull(this.module.provideVideoTrimmerAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VideoTrimmerAdapter> create(VideoTrimmerViewModule module) {
        return new VideoTrimmerViewModule_ProvideVideoTrimmerAdapterFactory(module);
    }
}
