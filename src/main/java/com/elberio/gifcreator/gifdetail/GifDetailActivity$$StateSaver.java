/*
 * Carries the activity's isSharedElementTransitionFinished flag across a saved Bundle, using the
 * field name as the key. Both save and restore run the base collection class's step first, so the
 * inherited fields are handled before this one.
 */
package com.elberio.gifcreator.gifdetail;

public class GifDetailActivity$$StateSaver<T extends com.elberio.gifcreator.gifdetail.GifDetailActivity> extends com.elberio.gifcreator.base.BaseGifCollectionActivity$$StateSaver<T> {
  private static final java.util.HashMap<java.lang.String, com.evernote.android.state.Bundler<?>> BUNDLERS = new java.util.HashMap<>();
  private static final com.evernote.android.state.InjectionHelper HELPER = new com.evernote.android.state.InjectionHelper("com.elberio.gifcreator.gifdetail.GifDetailActivity$$StateSaver", BUNDLERS);
  @java.lang.Override public void restore(T target, android.os.Bundle source) {
    super.restore(target, source);
    // StateSaver.restoreInstanceState in onCreate feeds this restore before
    // setupSharedElementTransition reads the flag.
    target.isSharedElementTransitionFinished = HELPER.getBoolean(source, "isSharedElementTransitionFinished");
  }

  @java.lang.Override public void save(T source, android.os.Bundle target) {
    super.save(source, target);
    HELPER.putBoolean(target, "isSharedElementTransitionFinished", source.isSharedElementTransitionFinished);
  }
}
