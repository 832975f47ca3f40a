/*
 * Supplies GifMasterPresenter instances to Dagger. The constructor or create keeps the three
 * providers. Each get call then builds a new presenter from whatever the view, adapter and
 * metadata-source providers return at that moment, passed in that order.
 */
package com.elberio.gifcreator.gifcreator;

import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter;
import com.elberio.gifcreator.model.GifMetadataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GifMasterPresenter_Factory implements Factory<GifMasterPresenter> {
  private final Provider<GifMasterViewContract> viewProvider;

  private final Provider<GifRecyclerViewAdapter> adapterProvider;

  private final Provider<GifMetadataSource> metadataSourceProvider;

  public GifMasterPresenter_Factory(
      Provider<GifMasterViewContract> viewProvider,
      Provider<GifRecyclerViewAdapter> adapterProvider,
      Provider<GifMetadataSource> metadataSourceProvider) {
    // These asserts run only when Java assertions are enabled, so otherwise a null provider goes
    // unnoticed until get calls it.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert metadataSourceProvider != null;
    this.metadataSourceProvider = metadataSourceProvider;
  }

  @Override
  public GifMasterPresenter get() {
    return new GifMasterPresenter(
        viewProvider.get(), adapterProvider.get(), metadataSourceProvider.get());
  }

  public static Factory<GifMasterPresenter> create(
      Provider<GifMasterViewContract> viewProvider,
      Provider<GifRecyclerViewAdapter> adapterProvider,
      Provider<GifMetadataSource> metadataSourceProvider) {
    return new GifMasterPresenter_Factory(viewProvider, adapterProvider, metadataSourceProvider);
  }
}
