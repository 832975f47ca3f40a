/*
 * Dagger factory for VideoTrimmerActivityViewModel. It builds the view model with a
 * LifecycleNotifier and then runs the members injector on the new instance, so both constructor
 * and field injection finish before the object is returned. get() and createViewModel() do the
 * same work, and create() wraps the constructor.
 */
package com.elberio.gifcreator.videotrim;

import com.elberio.gifcreator.base.LifecycleNotifier;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VideoTrimmerActivityViewModel_Factory implements Factory<VideoTrimmerActivityViewModel> {
  private final MembersInjector<VideoTrimmerActivityViewModel> membersInjector;

  private final Provider<LifecycleNotifier> lifecycleNotifierProvider;

  public VideoTrimmerActivityViewModel_Factory(
      MembersInjector<VideoTrimmerActivityViewModel> membersInjector,
      Provider<LifecycleNotifier> lifecycleNotifierProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert lifecycleNotifierProvider != null;
    this.lifecycleNotifierProvider = lifecycleNotifierProvider;
  }

  @Override
  public VideoTrimmerActivityViewModel get() {
    // injectMembers fills the instance's injected fields and returns that same instance. Each call
    // takes a fresh value from the LifecycleNotifier provider.
    return MembersInjectors.injectMembers(membersInjector, new VideoTrimmerActivityViewModel(lifecycleNotifierProvider.get()));
  }

  public static Factory<VideoTrimmerActivityViewModel> create(
      MembersInjector<VideoTrimmerActivityViewModel> membersInjector,
      Provider<LifecycleNotifier> lifecycleNotifierProvider) {
    return new VideoTrimmerActivityViewModel_Factory(membersInjector, lifecycleNotifierProvider);
  }

  /** Proxies {@link VideoTrimmerActivityViewModel#VideoTrimmerActivityViewModel(LifecycleNotifier)}. */
  public VideoTrimmerActivityViewModel createViewModel() {
    return MembersInjectors.injectMembers(membersInjector, new VideoTrimmerActivityViewModel(lifecycleNotifierProvider.get()));
  }
}
