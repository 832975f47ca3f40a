/*
 * Dagger factory for the add-frames icon. get() takes the activity from its provider and returns
 * module.createAddFramesDrawable, which loads ic_add_black_24dp tinted with widgetTintColor.
 * checkNotNull turns a null result into a NullPointerException, and create() only forwards to the
 * constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import android.graphics.drawable.Drawable;

import com.elberio.gifcreator.gifeditor.GifEditorActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifEditorActivityBindingModule_ProvideAddFramesDrawableFactory
    implements Factory<Drawable> {
  private final GifEditorActivityBindingModule module;

  private final Provider<GifEditorActivity> activityProvider;

  public GifEditorActivityBindingModule_ProvideAddFramesDrawableFactory(
      GifEditorActivityBindingModule module,
      Provider<GifEditorActivity> activityProvider) {
    // Checked only with assertions enabled; a null module or provider would otherwise fail on the
    // first get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public Drawable get() {
    return Preconditions.checkNotNull(
        module.createAddFramesDrawable(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Drawable> create(
      GifEditorActivityBindingModule module,
      Provider<GifEditorActivity> activityProvider) {
    return new GifEditorActivityBindingModule_ProvideAddFramesDrawableFactory(module, activityProvider);
  }
}
