package com.elberio.gifcreator.gifdetail.depinj;

import android.content.ContentResolver;

import com.elberio.gifcreator.gifdetail.GifDetailActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies what the GIF detail presenter needs from the activity beyond its view contract.
 */
@Module
public class GifDetailPresenterModule {

  @Provides
  public ContentResolver provideContentResolver(GifDetailActivity activity) {
    return activity.getContentResolver();
  }
}
