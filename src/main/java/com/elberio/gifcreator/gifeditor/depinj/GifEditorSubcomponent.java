/*
 * Injects GifEditorActivity; the activity given to the Builder becomes its seed instance,
 * available to other bindings.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import com.elberio.gifcreator.gifeditor.GifEditorActivity;

import dagger.android.AndroidInjector;

public interface GifEditorSubcomponent extends AndroidInjector<GifEditorActivity> {
  abstract class Builder extends AndroidInjector.Builder<GifEditorActivity> {
  }
}
