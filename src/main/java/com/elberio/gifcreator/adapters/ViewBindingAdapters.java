package com.elberio.gifcreator.adapters;

import android.view.View;

/**
 * Binding adapters for the enabled state of controls.
 */
public class ViewBindingAdapters {

    /**
     * A control takes no input while its screen is processing.
     */
    public static void setProcessing(View view, boolean processing) {
        view.setEnabled(!processing);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
