/*
 * Dagger factory that returns module.createCompositeDisposable(), a new empty CompositeDisposable
 * per call. It throws NullPointerException if that is null, and create() only forwards to the
 * constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class GifEditorPresenterModule_ProvideCompositeDisposableFactory
    implements Factory<CompositeDisposable> {
  private final GifEditorPresenterModule module;

  public GifEditorPresenterModule_ProvideCompositeDisposableFactory(
      GifEditorPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    // Since no instance is cached here, each get() yields a separate container for subscriptions.
    return Preconditions.checkNotNull(
        module.createCompositeDisposable(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CompositeDisposable> create(GifEditorPresenterModule module) {
    return new GifEditorPresenterModule_ProvideCompositeDisposableFactory(module);
  }
}
