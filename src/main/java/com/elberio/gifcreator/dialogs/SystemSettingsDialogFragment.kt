package com.elberio.gifcreator.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.elberio.equalizer.R
import com.elberio.gifcreator.util.ContextUtils

class SystemSettingsDialogFragment : DialogFragment() {

    companion object {
        /**
         * Needs no arguments, so recreation restores it as is.
         */
        fun newInstance() = SystemSettingsDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        return MaterialDialog.Builder(activity)
                .a(R.string.systemsettings_title)
                .c(R.string.systemsettings_prompt)
                .d(R.string.systemsettings_open)
                .g(R.string.action_cancel)
                .a(MaterialDialog.SingleButtonCallback { dialog, which -> ContextUtils.openAppSettings(activity) })
                .b()
    }

}
