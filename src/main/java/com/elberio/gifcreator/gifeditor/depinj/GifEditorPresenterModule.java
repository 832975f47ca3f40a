/*
 * Creates a new, empty CompositeDisposable on every call.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import io.reactivex.disposables.CompositeDisposable;

public final class GifEditorPresenterModule {
  public final CompositeDisposable createCompositeDisposable() {
    return new CompositeDisposable();
  }
}
