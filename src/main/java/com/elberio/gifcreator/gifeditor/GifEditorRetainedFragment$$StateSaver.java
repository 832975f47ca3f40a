package com.elberio.gifcreator.gifeditor;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * This class is used to save and restore the state of your class. You don't have to do anything here.
 **/
public class GifEditorRetainedFragment$$StateSaver<T extends GifEditorRetainedFragment> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper(
      "com.elberio.gifcreator.gifeditor.GifEditorRetainedFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // Restoring calls the setters, so a finished extraction also drops its cached stream.
    target.setDidFinishVideoFramesExtraction(HELPER.getBoolean(state, "DidFinishVideoFramesExtraction"));
    target.setDidFinishImageFramesExtraction(HELPER.getBoolean(state, "DidFinishImageFramesExtraction"));
    target.setFirstTimeExtraction(HELPER.getBoolean(state, "FirstTimeExtraction"));
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putBoolean(state, "DidFinishVideoFramesExtraction", target.getDidFinishVideoFramesExtraction());
    HELPER.putBoolean(state, "DidFinishImageFramesExtraction", target.getDidFinishImageFramesExtraction());
    HELPER.putBoolean(state, "FirstTimeExtraction", target.getFirstTimeExtraction());
  }
}
