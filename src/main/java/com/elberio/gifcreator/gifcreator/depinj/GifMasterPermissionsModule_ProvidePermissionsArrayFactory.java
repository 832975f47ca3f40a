/*
 * Lets the permission array be requested through Dagger's Factory interface; each get asks the
 * wrapped module again, so callers receive a new array every time.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GifMasterPermissionsModule_ProvidePermissionsArrayFactory implements Factory<String[]> {
    private final GifMasterPermissionsModule module;

    public GifMasterPermissionsModule_ProvidePermissionsArrayFactory(GifMasterPermissionsModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public String[] get() {
        // If the module returned null, this throws NullPointerException with the message below.
        return Preconditions.checkNotNull(module.getPermissions(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String[]> create(GifMasterPermissionsModule module) {
        return new GifMasterPermissionsModule_ProvidePermissionsArrayFactory(module);
    }
}
