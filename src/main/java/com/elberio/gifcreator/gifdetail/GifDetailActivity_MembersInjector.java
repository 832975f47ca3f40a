/*
 * Fills a GifDetailActivity's injected fields from ten providers: six for the inherited base-class
 * fields and four for the activity's own binding, presenter and two menu icons. A caller builds it
 * through create, passing providers in constructor order, and then calls injectMembers for each
 * activity instance. During that call every provider except the loader handler's is asked for a
 * value immediately.
 */
package com.elberio.gifcreator.gifdetail;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter;
import com.elberio.gifcreator.base.GifViewModel;
import com.elberio.gifcreator.base.PermissionsPresenter;
import com.elberio.gifcreator.databinding.ActivityGifDetailBinding;
import com.elberio.gifcreator.loaders.GifLoaderHandler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class GifDetailActivity_MembersInjector
    implements MembersInjector<GifDetailActivity> {
  private final Provider<PermissionsPresenter> permissionsPresenterProvider;

  private final Provider<GifViewModel> viewModelProvider;

  private final Provider<RecyclerView> recyclerViewProvider;

  private final Provider<GifRecyclerViewAdapter> adapterProvider;

  private final Provider<ViewDataBinding> dataBindingProvider;

  private final Provider<GifLoaderHandler> loaderHandlerProvider;

  private final Provider<ActivityGifDetailBinding> bindingProvider;

  private final Provider<GifDetailPresenter> presenterProvider;

  private final Provider<Drawable> saveIconProvider;

  private final Provider<Drawable> editIconProvider;

  public GifDetailActivity_MembersInjector(
      Provider<PermissionsPresenter> permissionsPresenterProvider,
      Provider<GifViewModel> viewModelProvider,
      Provider<RecyclerView> recyclerViewProvider,
      Provider<GifRecyclerViewAdapter> adapterProvider,
      Provider<ViewDataBinding> dataBindingProvider,
      Provider<GifLoaderHandler> loaderHandlerProvider,
      Provider<ActivityGifDetailBinding> bindingProvider,
      Provider<GifDetailPresenter> presenterProvider,
      Provider<Drawable> saveIconProvider,
      Provider<Drawable> editIconProvider) {
    // Each assert runs only when assertions are enabled for the JVM. With them off, a null
    // provider is stored as is.
    assert permissionsPresenterProvider != null;
    this.permissionsPresenterProvider = permissionsPresenterProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert recyclerViewProvider != null;
    this.recyclerViewProvider = recyclerViewProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert dataBindingProvider != null;
    this.dataBindingProvider = dataBindingProvider;
    assert loaderHandlerProvider != null;
    this.loaderHandlerProvider = loaderHandlerProvider;
    assert bindingProvider != null;
    this.bindingProvider = bindingProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert saveIconProvider != null;
    this.saveIconProvider = saveIconProvider;
    assert editIconProvider != null;
    this.editIconProvider = editIconProvider;
  }

  /**
   * Delegates to the constructor, so the argument order must match the constructor's parameter
   * order.
   */
  public static MembersInjector<GifDetailActivity> create(
      Provider<PermissionsPresenter> permissionsPresenterProvider,
      Provider<GifViewModel> viewModelProvider,
      Provider<RecyclerView> recyclerViewProvider,
      Provider<GifRecyclerViewAdapter> adapterProvider,
      Provider<ViewDataBinding> dataBindingProvider,
      Provider<GifLoaderHandler> loaderHandlerProvider,
      Provider<ActivityGifDetailBinding> bindingProvider,
      Provider<GifDetailPresenter> presenterProvider,
      Provider<Drawable> saveIconProvider,
      Provider<Drawable> editIconProvider) {
    return new GifDetailActivity_MembersInjector(
        permissionsPresenterProvider,
        viewModelProvider,
        recyclerViewProvider,
        adapterProvider,
        dataBindingProvider,
        loaderHandlerProvider,
        bindingProvider,
        presenterProvider,
        saveIconProvider,
        editIconProvider);
  }

  @Override
  public void injectMembers(GifDetailActivity instance) {
    // A null activity fails at once with a clear message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are assigned before the activity's own four.
    instance.permissionsPresenter = permissionsPresenterProvider.get();
    instance.gifViewModel = viewModelProvider.get();
    instance.gifRecyclerView = recyclerViewProvider.get();
    instance.gifRecyclerViewAdapter = adapterProvider.get();
    instance.baseBinding = dataBindingProvider.get();
    // DoubleCheck.lazy wraps the provider, so the loader handler is created on the first get of
    // the Lazy and reused after that. The other fields are fetched right now.
    instance.gifLoaderHandler = DoubleCheck.lazy(loaderHandlerProvider);
    // The activity's own fields. onCreate and the options menu read all four of them.
    instance.binding = bindingProvider.get();
    instance.presenter = presenterProvider.get();
    instance.saveIcon = saveIconProvider.get();
    instance.editIcon = editIconProvider.get();
  }
}
