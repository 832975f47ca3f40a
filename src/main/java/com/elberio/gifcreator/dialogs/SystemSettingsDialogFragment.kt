/*
 * Offers to open the app's system settings page. The positive button calls openAppSettings on the
 * host activity.
 */
package com.elberio.gifcreator.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.elberio.equalizer.R
import com.elberio.gifcreator.util.openAppSettings

class SystemSettingsDialogFragment : DialogFragment() {

    companion object {
        fun newInstance() = SystemSettingsDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is built and then discarded; the MaterialDialog below is the one
        // returned.
        super.onCreateDialog(savedInstanceState)
        return MaterialDialog.Builder(activity)
                .title(R.string.systemsettings_title)
                .content(R.string.systemsettings_prompt)
                .positiveText(R.string.systemsettings_open)
                .negativeText(R.string.action_cancel)
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, which -> activity.openAppSettings() })
                .build()
    }

}
