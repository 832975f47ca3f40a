/*
 * Sets a VideoTrimmerView's viewModel field from a Provider of VideoTrimmerViewModel. The provider
 * is kept at construction, directly or through create, and each injectMembers call assigns
 * whatever get() returns at that moment. A null view is refused with a NullPointerException.
 */
package com.elberio.gifcreator.videotrim.widget;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoTrimmerView_MembersInjector implements MembersInjector<VideoTrimmerView> {
  private final Provider<VideoTrimmerViewModel> viewModelProvider;

  public VideoTrimmerView_MembersInjector(Provider<VideoTrimmerViewModel> viewModelProvider) {
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(VideoTrimmerView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }

  public static MembersInjector<VideoTrimmerView> create(
      Provider<VideoTrimmerViewModel> viewModelProvider) {
    return new VideoTrimmerView_MembersInjector(viewModelProvider);
  }
}
