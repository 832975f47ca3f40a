/*
 * Builds a new GifDetailPresenter on each call of get. It constructs the presenter from the view
 * contract, adapter, metadata source, a lazy content resolver and a disposable container, then
 * runs member injection on it before returning it. create takes the injector and the providers in
 * constructor order.
 */
package com.elberio.gifcreator.gifdetail;

import android.content.ContentResolver;

import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter;
import com.elberio.gifcreator.model.GifMetadataSource;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class GifDetailPresenter_Factory implements Factory<GifDetailPresenter> {
  private final MembersInjector<GifDetailPresenter> membersInjector;

  private final Provider<GifDetailViewContract> viewContractProvider;

  private final Provider<GifRecyclerViewAdapter> adapterProvider;

  private final Provider<GifMetadataSource> metadataSourceProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<CompositeDisposable> disposablesProvider;

  public GifDetailPresenter_Factory(
      MembersInjector<GifDetailPresenter> membersInjector,
      Provider<GifDetailViewContract> viewContractProvider,
      Provider<GifRecyclerViewAdapter> adapterProvider,
      Provider<GifMetadataSource> metadataSourceProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    // These null checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewContractProvider != null;
    this.viewContractProvider = viewContractProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert metadataSourceProvider != null;
    this.metadataSourceProvider = metadataSourceProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert disposablesProvider != null;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public GifDetailPresenter get() {
    // Member injection runs after construction, so injected fields are not yet set while the
    // constructor runs. Every provider is asked again on each get, while the ContentResolver is
    // wrapped in DoubleCheck.lazy, so it is fetched on the Lazy's first get and then reused.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GifDetailPresenter(
            viewContractProvider.get(),
            adapterProvider.get(),
            metadataSourceProvider.get(),
            DoubleCheck.lazy(contentResolverProvider),
            disposablesProvider.get()));
  }

  /**
   * Static entry point that takes its arguments in the same order as the constructor.
   */
  public static Factory<GifDetailPresenter> create(
      MembersInjector<GifDetailPresenter> membersInjector,
      Provider<GifDetailViewContract> viewContractProvider,
      Provider<GifRecyclerViewAdapter> adapterProvider,
      Provider<GifMetadataSource> metadataSourceProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    return new GifDetailPresenter_Factory(
        membersInjector,
        viewContractProvider,
        adapterProvider,
        metadataSourceProvider,
        contentResolverProvider,
        disposablesProvider);
  }
}
