@file:JvmName("DialogUtils")

package com.elberio.gifcreator.util

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager

/**
 * Shows the given dialog
 *
 * @receiver Dialog to show
 * @param fragmentManager Fragment manager
 * @param tag Fragment tag
 * @param shouldRemoveExistingDialog If existing dialog should be removed or not
 */
fun DialogFragment.showDialog(fragmentManager: FragmentManager,
                              tag: String, shouldRemoveExistingDialog: Boolean) {

    // Remove existing dialog
    if(shouldRemoveExistingDialog) {
        // Removing first keeps a second dialog with the same tag from being added on top of one
        // already shown.
        removeFragment(fragmentManager, tag)
    }

    // Show dialog
    show(fragmentManager, tag)
}
