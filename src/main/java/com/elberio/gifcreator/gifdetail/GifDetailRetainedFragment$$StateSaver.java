/*
 * Saves the fragment's two task-finished flags into a Bundle as booleans, and on restore reads
 * them back under the same keys and applies them through the fragment's setters.
 */
package com.elberio.gifcreator.gifdetail;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * This class is used to save and restore the state of your class. You don't have to do anything here.
 **/
public class GifDetailRetainedFragment$$StateSaver<T extends GifDetailRetainedFragment> extends Injector.Object<T> {

  /**
   * No custom bundlers are registered, since both saved fields are plain booleans.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper(
      "com.elberio.gifcreator.gifdetail.GifDetailRetainedFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // Restoring goes through the setters, so a restored true flag also clears that task's cached
    // stream and disposes its connection.
    target.setSavingGifTaskFinished(HELPER.getBoolean(state, "SavingGifTaskFinished"));
    target.setCreatingGifTaskFinished(HELPER.getBoolean(state, "CreatingGifTaskFinished"));
  }

  @Override
  public void save(T target, Bundle state) {
    // These keys must stay equal to the ones read in restore.
    HELPER.putBoolean(state, "SavingGifTaskFinished", target.isSavingGifTaskFinished());
    HELPER.putBoolean(state, "CreatingGifTaskFinished", target.isCreatingGifTaskFinished());
  }
}
