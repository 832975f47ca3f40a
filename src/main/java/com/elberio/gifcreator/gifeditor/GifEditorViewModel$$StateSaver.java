package com.elberio.gifcreator.gifeditor;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * This class is used to save and restore the state of your class. You don't have to do anything here.
 **/
public class GifEditorViewModel$$StateSaver<T extends GifEditorViewModel> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper(
      "com.elberio.gifcreator.gifeditor.GifEditorViewModel$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // Restoring goes through the setters, so the bound views are notified.
    target.setEditModeEnabled(HELPER.getBoolean(state, "EditModeEnabled"));
    target.setInProgress(HELPER.getBoolean(state, "InProgress"));
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putBoolean(state, "EditModeEnabled", target.getEditModeEnabled());
    HELPER.putBoolean(state, "InProgress", target.getInProgress());
  }
}
