/*
 * Supplies a one-entry permission array holding READ_EXTERNAL_STORAGE, creating a new array on
 * each call.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import android.Manifest;

import dagger.Module;
import dagger.Provides;

@Module
public final class GifDetailPermissionsModule {

  @Provides
  public final String[] providePermissionsArray() {
    return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
  }
}
