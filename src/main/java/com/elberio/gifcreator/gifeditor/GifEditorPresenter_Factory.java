/*
 * Builds GifEditorPresenter objects for Dagger. The static create method wraps the members
 * injector and five providers in a factory. Each get() asks every provider for a value, passes the
 * values to the presenter's constructor and then runs member injection on the new object. The
 * constructor arguments are taken in a fixed order: view, adapter, item binding, bottom sheet
 * behavior and disposables.
 */
package com.elberio.gifcreator.gifeditor;

import android.support.design.widget.BottomSheetBehavior;
import android.widget.FrameLayout;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public final class GifEditorPresenter_Factory implements Factory<GifEditorPresenter> {
  private final MembersInjector<GifEditorPresenter> membersInjector;

  private final Provider<GifEditorViewContract> viewProvider;

  private final Provider<GifEditorAdapter> adapterProvider;

  private final Provider<ItemBinding<String>> itemBindingProvider;

  private final Provider<BottomSheetBehavior<FrameLayout>> bottomSheetBehaviorProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public GifEditorPresenter_Factory(
      MembersInjector<GifEditorPresenter> membersInjector,
      Provider<GifEditorViewContract> viewProvider,
      Provider<GifEditorAdapter> adapterProvider,
      Provider<ItemBinding<String>> itemBindingProvider,
      Provider<BottomSheetBehavior<FrameLayout>> bottomSheetBehaviorProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    // Java assert statements only run when assertions are enabled. Otherwise a null provider is
    // stored as is, and the failure comes on the first get() instead of here.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert itemBindingProvider != null;
    this.itemBindingProvider = itemBindingProvider;
    assert bottomSheetBehaviorProvider != null;
    this.bottomSheetBehaviorProvider = bottomSheetBehaviorProvider;
    assert compositeDisposableProvider != null;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public GifEditorPresenter get() {
    // Builds a new presenter on every call. Whether the view, adapter and other values are shared
    // between presenters depends on what each provider returns. Member injection runs only after
    // the constructor has finished.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GifEditorPresenter(
            viewProvider.get(),
            adapterProvider.get(),
            itemBindingProvider.get(),
            bottomSheetBehaviorProvider.get(),
            compositeDisposableProvider.get()));
  }

  /**
   * Only forwards its arguments to the constructor, in the same order.
   */
  public static Factory<GifEditorPresenter> create(
      MembersInjector<GifEditorPresenter> membersInjector,
      Provider<GifEditorViewContract> viewProvider,
      Provider<GifEditorAdapter> adapterProvider,
      Provider<ItemBinding<String>> itemBindingProvider,
      Provider<BottomSheetBehavior<FrameLayout>> bottomSheetBehaviorProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new GifEditorPresenter_Factory(
        membersInjector,
        viewProvider,
        adapterProvider,
        itemBindingProvider,
        bottomSheetBehaviorProvider,
        compositeDisposableProvider);
  }
}
