/*
 * Dagger factory for the save icon: it hands the activity from its provider to
 * provideSaveDrawable, which loads a tinted drawable.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import android.graphics.drawable.Drawable;

import com.elberio.gifcreator.gifdetail.GifDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifDetailActivityBindingModule_ProvideSaveDrawableFactory
    implements Factory<Drawable> {
  private final GifDetailActivityBindingModule module;

  private final Provider<GifDetailActivity> activityProvider;

  public GifDetailActivityBindingModule_ProvideSaveDrawableFactory(
      GifDetailActivityBindingModule module, Provider<GifDetailActivity> activityProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static Factory<Drawable> create(
      GifDetailActivityBindingModule module, Provider<GifDetailActivity> activityProvider) {
    return new GifDetailActivityBindingModule_ProvideSaveDrawableFactory(module, activityProvider);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public Drawable get() {
    // No caching here, so every get loads a new drawable; a null result throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideSaveDrawable(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
