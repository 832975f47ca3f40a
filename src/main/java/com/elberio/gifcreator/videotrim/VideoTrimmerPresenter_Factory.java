/*
 * Dagger factory that builds a VideoTrimmerPresenter from a view contract and a VideoPlayer. get()
 * and createPresenter() each take one value from both providers and pass them to the constructor.
 * create() is a static wrapper around the constructor.
 */
package com.elberio.gifcreator.videotrim;

import com.elberio.gifcreator.media.VideoPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoTrimmerPresenter_Factory implements Factory<VideoTrimmerPresenter> {
  private final Provider<VideoTrimmerViewContract> viewContractProvider;

  private final Provider<VideoPlayer> videoPlayerProvider;

  public VideoTrimmerPresenter_Factory(
      Provider<VideoTrimmerViewContract> viewContractProvider,
      Provider<VideoPlayer> videoPlayerProvider) {
    assert viewContractProvider != null;
    this.viewContractProvider = viewContractProvider;
    assert videoPlayerProvider != null;
    this.videoPlayerProvider = videoPlayerProvider;
  }

  @Override
  public VideoTrimmerPresenter get() {
    // The view contract goes first and the player second, matching the constructor. Nothing is
    // cached, so each call builds a separate presenter.
    return new VideoTrimmerPresenter(
        viewContractProvider.get(),
        videoPlayerProvider.get());
  }

  public static Factory<VideoTrimmerPresenter> create(
      Provider<VideoTrimmerViewContract> viewContractProvider,
      Provider<VideoPlayer> videoPlayerProvider) {
    return new VideoTrimmerPresenter_Factory(viewContractProvider, videoPlayerProvider);
  }

  /** Proxies {@link VideoTrimmerPresenter#VideoTrimmerPresenter(VideoTrimmerViewContract,VideoPlayer)}. */
  public VideoTrimmerPresenter createPresenter() {
    return new VideoTrimmerPresenter(viewContractProvider.get(), videoPlayerProvider.get());
  }
}
