/*
 * Supplies a fresh one-element array holding only the external storage read permission.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public final class GifMasterPermissionsModule {

    public final String[] getPermissions() {
        return new String[]{READ_EXTERNAL_STORAGE};
    }
}
