/*
 * Dagger members injector that fills five VideoTrimmerActivity fields from their providers: the
 * permissions presenter, the data binding, the presenter, the view model and the GIF metadata
 * source. The fields are written directly, so they must stay non-private and visible from this
 * package. The activity's onCreate and callbacks read binding, presenter and viewModel, so
 * injection has to run before those are used.
 */
package com.elberio.gifcreator.videotrim;

import com.elberio.gifcreator.base.PermissionsPresenter;
import com.elberio.gifcreator.databinding.ActivityVideoTrimmerBinding;
import com.elberio.gifcreator.model.GifMetadataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoTrimmerActivity_MembersInjector implements MembersInjector<VideoTrimmerActivity> {
  private final Provider<PermissionsPresenter> permissionsPresenterProvider;

  private final Provider<ActivityVideoTrimmerBinding> bindingProvider;

  private final Provider<VideoTrimmerPresenter> presenterProvider;

  private final Provider<VideoTrimmerActivityViewModel> viewModelProvider;

  private final Provider<GifMetadataSource> gifMetadataSourceProvider;

  public VideoTrimmerActivity_MembersInjector(
      Provider<PermissionsPresenter> permissionsPresenterProvider,
      Provider<ActivityVideoTrimmerBinding> bindingProvider,
      Provider<VideoTrimmerPresenter> presenterProvider,
      Provider<VideoTrimmerActivityViewModel> viewModelProvider,
      Provider<GifMetadataSource> gifMetadataSourceProvider) {
    assert permissionsPresenterProvider != null;
    this.permissionsPresenterProvider = permissionsPresenterProvider;
    assert bindingProvider != null;
    this.bindingProvider = bindingProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert gifMetadataSourceProvider != null;
    this.gifMetadataSourceProvider = gifMetadataSourceProvider;
  }

  @Override
  public void injectMembers(VideoTrimmerActivity instance) {
    // This check runs every time, unlike the constructor's assertions, which need assertions
    // enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per injection, in this order. A provider that throws leaves
    // the later fields unset.
    instance.permissionsPresenter = permissionsPresenterProvider.get();
    instance.binding = bindingProvider.get();
    instance.presenter = presenterProvider.get();
    instance.viewModel = viewModelProvider.get();
    instance.gifMetadataSource = gifMetadataSourceProvider.get();
  }

  public static MembersInjector<VideoTrimmerActivity> create(
      Provider<PermissionsPresenter> permissionsPresenterProvider,
      Provider<ActivityVideoTrimmerBinding> bindingProvider,
      Provider<VideoTrimmerPresenter> presenterProvider,
      Provider<VideoTrimmerActivityViewModel> viewModelProvider,
      Provider<GifMetadataSource> gifMetadataSourceProvider) {
    // Static shortcut to the constructor, taking the providers in the same order.
    return new VideoTrimmerActivity_MembersInjector(
        permissionsPresenterProvider,
        bindingProvider,
        presenterProvider,
        viewModelProvider,
        gifMetadataSourceProvider);
  }
}
