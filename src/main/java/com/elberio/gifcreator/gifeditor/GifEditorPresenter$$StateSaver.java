/*
 * Saves a GifEditorPresenter's state into a Bundle and restores it, through the Evernote state
 * library's InjectionHelper. save reads each value through the presenter's getters and stores it
 * under a string key. restore reads the same keys back and passes each value to the matching
 * setter. The two lists go through the bundlers registered in BUNDLERS; the boolean and ints are
 * stored directly.
 */
package com.elberio.gifcreator.gifeditor;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.evernote.android.state.bundlers.BundlerListInteger;
import com.evernote.android.state.bundlers.BundlerListString;

import java.util.HashMap;

/**
 * This class is used to save and restore the state of your class. You don't have to do anything here.
 **/
public class GifEditorPresenter$$StateSaver<T extends GifEditorPresenter> extends Injector.Object<T> {

  /**
   * The two lists go through their bundlers; the other fields are plain booleans and ints.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  static {
    // These keys must equal the ones passed to putWithBundler and getWithBundler, because the
    // bundler for a list is looked up by its key.
    BUNDLERS.put("Frames", new BundlerListString());
    BUNDLERS.put("FramesForRemoving", new BundlerListInteger());
  }

  private static final InjectionHelper HELPER = new InjectionHelper(
      "com.elberio.gifcreator.gifeditor.GifEditorPresenter$$StateSaver", BUNDLERS);

  /**
   * Reads the same seven keys that save writes; renaming a key in only one of the two methods
   * loses that value on restore.
   */
  @Override
  public void restore(T target, Bundle state) {
    target.setBottomSheetExpanded(HELPER.getBoolean(state, "BottomSheetExpanded"));
    target.setFrames(HELPER.<java.util.List<String>>getWithBundler(state, "Frames"));
    target.setFramesForRemoving(HELPER.<java.util.List<Integer>>getWithBundler(state, "FramesForRemoving"));
    target.setOutputGifWidth(HELPER.getInt(state, "OutputGifWidth"));
    target.setOutputGifHeight(HELPER.getInt(state, "OutputGifHeight"));
    target.setOutputGifDelay(HELPER.getInt(state, "OutputGifDelay"));
    target.setFocusedTextViewTag(HELPER.getInt(state, "FocusedTextViewTag"));
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putBoolean(state, "BottomSheetExpanded", target.getBottomSheetExpanded());
    HELPER.putWithBundler(state, "Frames", target.getFrames());
    HELPER.putWithBundler(state, "FramesForRemoving", target.getFramesForRemoving());
    HELPER.putInt(state, "OutputGifWidth", target.getOutputGifWidth());
    HELPER.putInt(state, "OutputGifHeight", target.getOutputGifHeight());
    HELPER.putInt(state, "OutputGifDelay", target.getOutputGifDelay());
    HELPER.putInt(state, "FocusedTextViewTag", target.getFocusedTextViewTag());
  }
}
