/*
 * Dagger factory that builds a GifLoaderHandler from three providers: a CursorLoader, a
 * LoaderManager and a GifMetadataSource. The constructor stores the providers. get() and
 * createGifLoaderHandler() each call every provider once and pass the results to the constructor
 * in that order. create() is a static shortcut to the constructor.
 */
package com.elberio.gifcreator.loaders;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;

import com.elberio.gifcreator.model.GifMetadataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GifLoaderHandler_Factory implements Factory<GifLoaderHandler> {
  private final Provider<CursorLoader> cursorLoaderProvider;

  private final Provider<LoaderManager> loaderManagerProvider;

  private final Provider<GifMetadataSource> gifMetadataSourceProvider;

  public GifLoaderHandler_Factory(
      Provider<CursorLoader> cursorLoaderProvider,
      Provider<LoaderManager> loaderManagerProvider,
      Provider<GifMetadataSource> gifMetadataSourceProvider) {
    // These null checks are Java assertions, so they run only when assertions are enabled.
    // Otherwise a null provider fails later, when get() is called.
    assert cursorLoaderProvider != null;
    this.cursorLoaderProvider = cursorLoaderProvider;
    assert loaderManagerProvider != null;
    this.loaderManagerProvider = loaderManagerProvider;
    assert gifMetadataSourceProvider != null;
    this.gifMetadataSourceProvider = gifMetadataSourceProvider;
  }

  @Override
  public GifLoaderHandler get() {
    // The factory caches nothing. Whether each call yields new dependencies depends on how each
    // provider is scoped.
    return new GifLoaderHandler(
        cursorLoaderProvider.get(),
        loaderManagerProvider.get(),
        gifMetadataSourceProvider.get());
  }

  public static Factory<GifLoaderHandler> create(
      Provider<CursorLoader> cursorLoaderProvider,
      Provider<LoaderManager> loaderManagerProvider,
      Provider<GifMetadataSource> gifMetadataSourceProvider) {
    return new GifLoaderHandler_Factory(
        cursorLoaderProvider, loaderManagerProvider, gifMetadataSourceProvider);
  }

  /** Proxies {@link GifLoaderHandler#GifLoaderHandler(CursorLoader,LoaderManager,GifMetadataSource)}. */
  public GifLoaderHandler createGifLoaderHandler() {
    return new GifLoaderHandler(cursorLoaderProvider.get(), loaderManagerProvider.get(), gifMetadataSourceProvider.get());
  }
}
