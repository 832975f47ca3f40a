package com.elberio.gifcreator.gifeditor;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.elberio.gifcreator.base.PermissionsPresenter;
import com.elberio.gifcreator.databinding.ActivityGifEditorBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the base class field and then this activity's fields. The binding is set before the
 * presenter, whose constructor reads it through the activity.
 */
public final class GifEditorActivity_MembersInjector implements MembersInjector<GifEditorActivity> {
  private final Provider<PermissionsPresenter> permissionsPresenterProvider;

  private final Provider<ActivityGifEditorBinding> bindingProvider;

  private final Provider<GifEditorPresenter> presenterProvider;

  private final Provider<GifEditorViewModel> viewModelProvider;

  private final Provider<ItemTouchHelper> touchHelperProvider;

  private final Provider<Drawable> addFramesIconProvider;

  private final Provider<Drawable> closeIconProvider;

  private final Provider<Drawable> editIconProvider;

  private final Provider<Drawable> doneIconProvider;

  private final Provider<BoxingConfig> imagesConfigProvider;

  public GifEditorActivity_MembersInjector(
      Provider<PermissionsPresenter> permissionsPresenterProvider,
      Provider<ActivityGifEditorBinding> bindingProvider,
      Provider<GifEditorPresenter> presenterProvider,
      Provider<GifEditorViewModel> viewModelProvider,
      Provider<ItemTouchHelper> touchHelperProvider,
      Provider<Drawable> addFramesIconProvider,
      Provider<Drawable> closeIconProvider,
      Provider<Drawable> editIconProvider,
      Provider<Drawable> doneIconProvider,
      Provider<BoxingConfig> imagesConfigProvider) {
    assert permissionsPresenterProvider != null;
    this.permissionsPresenterProvider = permissionsPresenterProvider;
    assert bindingProvider != null;
    this.bindingProvider = bindingProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert touchHelperProvider != null;
    this.touchHelperProvider = touchHelperProvider;
    assert addFramesIconProvider != null;
    this.addFramesIconProvider = addFramesIconProvider;
    assert closeIconProvider != null;
    this.closeIconProvider = closeIconProvider;
    assert editIconProvider != null;
    this.editIconProvider = editIconProvider;
    assert doneIconProvider != null;
    this.doneIconProvider = doneIconProvider;
    assert imagesConfigProvider != null;
    this.imagesConfigProvider = imagesConfigProvider;
  }

  public static MembersInjector<GifEditorActivity> create(
      Provider<PermissionsPresenter> permissionsPresenterProvider,
      Provider<ActivityGifEditorBinding> bindingProvider,
      Provider<GifEditorPresenter> presenterProvider,
      Provider<GifEditorViewModel> viewModelProvider,
      Provider<ItemTouchHelper> touchHelperProvider,
      Provider<Drawable> addFramesIconProvider,
      Provider<Drawable> closeIconProvider,
      Provider<Drawable> editIconProvider,
      Provider<Drawable> doneIconProvider,
      Provider<BoxingConfig> imagesConfigProvider) {
    return new GifEditorActivity_MembersInjector(
        permissionsPresenterProvider,
        bindingProvider,
        presenterProvider,
        viewModelProvider,
        touchHelperProvider,
        addFramesIconProvider,
        closeIconProvider,
        editIconProvider,
        doneIconProvider,
        imagesConfigProvider);
  }

  @Override
  public void injectMembers(GifEditorActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.permissionsPresenter = permissionsPresenterProvider.get();
    instance.binding = bindingProvider.get();
    instance.presenter = presenterProvider.get();
    instance.viewModel = viewModelProvider.get();
    instance.touchHelper = touchHelperProvider.get();
    instance.addFramesIcon = addFramesIconProvider.get();
    instance.closeIcon = closeIconProvider.get();
    instance.editIcon = editIconProvider.get();
    instance.doneIcon = doneIconProvider.get();
    instance.imagesConfig = imagesConfigProvider.get();
  }
}
