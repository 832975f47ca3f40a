/*
 * Dagger factory for the close icon. get() obtains the activity and calls
 * module.createCloseDrawable, which loads ic_close_black_24dp tinted with widgetTintColor; if that
 * returns null, get() throws NullPointerException with the given message. create() only forwards
 * to the constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import android.graphics.drawable.Drawable;

import com.elberio.gifcreator.gifeditor.GifEditorActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifEditorActivityBindingModule_ProvideCloseDrawableFactory
    implements Factory<Drawable> {
  private final GifEditorActivityBindingModule module;

  private final Provider<GifEditorActivity> activityProvider;

  public GifEditorActivityBindingModule_ProvideCloseDrawableFactory(
      GifEditorActivityBindingModule module,
      Provider<GifEditorActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public Drawable get() {
    // A new tinted drawable is loaded on each call, since neither this factory nor the module
    // method keeps a cached copy.
    return Preconditions.checkNotNull(
        module.createCloseDrawable(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Drawable> create(
      GifEditorActivityBindingModule module,
      Provider<GifEditorActivity> activityProvider) {
    return new GifEditorActivityBindingModule_ProvideCloseDrawableFactory(module, activityProvider);
  }
}
