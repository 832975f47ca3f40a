package com.elberio.gifcreator.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Binding helpers for view sizes.
 */
public class BindingUtils {

    /**
     * Sets both the width and the height of the view's layout params, e.g. MATCH_PARENT or
     * WRAP_CONTENT.
     */
    public static void setLayoutSize(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }
}
