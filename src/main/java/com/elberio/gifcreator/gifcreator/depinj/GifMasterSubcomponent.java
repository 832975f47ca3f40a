/*
 * Declares the injector for MainActivity, with an empty Builder that keeps AndroidInjector's
 * builder behaviour.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import com.elberio.gifcreator.gifcreator.MainActivity;

import dagger.android.AndroidInjector;

public interface GifMasterSubcomponent extends AndroidInjector<MainActivity> {

    abstract class Builder extends AndroidInjector.Builder<MainActivity> {

    }

}
