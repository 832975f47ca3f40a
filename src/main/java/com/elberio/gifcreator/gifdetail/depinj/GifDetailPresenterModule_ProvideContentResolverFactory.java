/*
 * Dagger factory for a ContentResolver: each get takes the activity from its provider, passes it
 * to the presenter module's provideContentResolver and null-checks the result.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import android.content.ContentResolver;

import com.elberio.gifcreator.gifdetail.GifDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifDetailPresenterModule_ProvideContentResolverFactory
    implements Factory<ContentResolver> {
  private final GifDetailPresenterModule module;

  private final Provider<GifDetailActivity> activityProvider;

  public GifDetailPresenterModule_ProvideContentResolverFactory(
      GifDetailPresenterModule module, Provider<GifDetailActivity> activityProvider) {
    // The module and provider are checked for null only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static Factory<ContentResolver> create(
      GifDetailPresenterModule module, Provider<GifDetailActivity> activityProvider) {
    return new GifDetailPresenterModule_ProvideContentResolverFactory(module, activityProvider);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public ContentResolver get() {
    // A null resolver from the module throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideContentResolver(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
