/*
 * Returns a new array naming the read and write external storage permissions on each call.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import android.Manifest;

public final class GifEditorPermissionsModule {
    public final String[] providePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
