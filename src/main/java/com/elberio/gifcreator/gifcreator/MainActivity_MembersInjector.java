/*
 * Fills a MainActivity's injected fields from ten Dagger providers. The constructor or create
 * keeps the providers. injectMembers, given an existing activity, assigns the inherited base
 * fields first, then MainActivity's own presenter, binding and two picker configs. Every field but
 * one receives its object immediately; the GIF loader handler is wrapped so it is obtained only on
 * first use. A null activity is rejected with a NullPointerException before any field is touched.
 */
package com.elberio.gifcreator.gifcreator;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter;
import com.elberio.gifcreator.base.GifViewModel;
import com.elberio.gifcreator.base.PermissionsPresenter;
import com.elberio.gifcreator.databinding.ActivityMainBinding;
import com.elberio.gifcreator.loaders.GifLoaderHandler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PermissionsPresenter> permissionsPresenterProvider;

  private final Provider<GifViewModel> viewModelProvider;

  private final Provider<RecyclerView> recyclerViewProvider;

  private final Provider<GifRecyclerViewAdapter> adapterProvider;

  private final Provider<ViewDataBinding> bindingProvider;

  private final Provider<GifLoaderHandler> loaderHandlerProvider;

  private final Provider<GifMasterPresenter> presenterProvider;

  private final Provider<ActivityMainBinding> mainBindingProvider;

  /**
   * Image and video configs share the BoxingConfig type, so they arrive through two separate
   * providers; swapping those constructor arguments would give pickImages the video config.
   */
  private final Provider<BoxingConfig> imageConfigProvider;

  private final Provider<BoxingConfig> videoConfigProvider;

  public MainActivity_MembersInjector(
      Provider<PermissionsPresenter> permissionsPresenterProvider,
      Provider<GifViewModel> viewModelProvider,
      Provider<RecyclerView> recyclerViewProvider,
      Provider<GifRecyclerViewAdapter> adapterProvider,
      Provider<ViewDataBinding> bindingProvider,
      Provider<GifLoaderHandler> loaderHandlerProvider,
      Provider<GifMasterPresenter> presenterProvider,
      Provider<ActivityMainBinding> mainBindingProvider,
      Provider<BoxingConfig> imageConfigProvider,
      Provider<BoxingConfig> videoConfigProvider) {
    // These asserts run only with Java assertions enabled, so otherwise null providers are not
    // caught here.
    assert permissionsPresenterProvider != null;
    this.permissionsPresenterProvider = permissionsPresenterProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert recyclerViewProvider != null;
    this.recyclerViewProvider = recyclerViewProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert bindingProvider != null;
    this.bindingProvider = bindingProvider;
    assert loaderHandlerProvider != null;
    this.loaderHandlerProvider = loaderHandlerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert mainBindingProvider != null;
    this.mainBindingProvider = mainBindingProvider;
    assert imageConfigProvider != null;
    this.imageConfigProvider = imageConfigProvider;
    assert videoConfigProvider != null;
    this.videoConfigProvider = videoConfigProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These six fields are not declared in MainActivity but in its base classes, and they are
    // assigned before the activity's own fields.
    instance.permissionsPresenter = permissionsPresenterProvider.get();
    instance.gifViewModel = viewModelProvider.get();
    instance.gifRecyclerView = recyclerViewProvider.get();
    instance.gifRecyclerViewAdapter = adapterProvider.get();
    instance.baseBinding = bindingProvider.get();
    // DoubleCheck.lazy returns a Lazy that calls the provider on its first get and then keeps that
    // instance, so the handler is not built during injection.
    instance.gifLoaderHandler = DoubleCheck.lazy(loaderHandlerProvider);
    instance.presenter = presenterProvider.get();
    // binding is the typed ActivityMainBinding, separate from baseBinding above, which is a
    // general ViewDataBinding from another provider.
    instance.binding = mainBindingProvider.get();
    instance.imageConfig = imageConfigProvider.get();
    instance.videoConfig = videoConfigProvider.get();
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<PermissionsPresenter> permissionsPresenterProvider,
      Provider<GifViewModel> viewModelProvider,
      Provider<RecyclerView> recyclerViewProvider,
      Provider<GifRecyclerViewAdapter> adapterProvider,
      Provider<ViewDataBinding> bindingProvider,
      Provider<GifLoaderHandler> loaderHandlerProvider,
      Provider<GifMasterPresenter> presenterProvider,
      Provider<ActivityMainBinding> mainBindingProvider,
      Provider<BoxingConfig> imageConfigProvider,
      Provider<BoxingConfig> videoConfigProvider) {
    return new MainActivity_MembersInjector(
        permissionsPresenterProvider,
        viewModelProvider,
        recyclerViewProvider,
        adapterProvider,
        bindingProvider,
        loaderHandlerProvider,
        presenterProvider,
        mainBindingProvider,
        imageConfigProvider,
        videoConfigProvider);
  }
}
