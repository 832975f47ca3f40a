/*
 * Shows a progress dialog that the user cannot cancel by back or outside touch. Its title,
 * content, mode and maximum come from arguments set by newInstance.
 */
package com.elberio.gifcreator.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.elberio.equalizer.R

class ProgressDialogFragment : DialogFragment() {

    companion object {
        private val titleKey = "TITLE_KEY"
        private val contentKey = "CONTENT_KEY"
        private val indeterminateKey = "INDETERMINATE_KEY"
        private val maxProgressKey = "MAX_PROGRESS_KEY"

        @JvmStatic
        fun newInstance(title: String, content: String, indeterminate: Boolean, max: Int): ProgressDialogFragment {
            val instance = ProgressDialogFragment()
            val args = Bundle()
            args.putString(titleKey, title)
            args.putString(contentKey, content)
            args.putBoolean(indeterminateKey, indeterminate)
            args.putInt(maxProgressKey, max)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // The fragment flag and the cancelable(false) on the builder each block cancelling, one at
        // the fragment level and one on the dialog.
        isCancelable = false

        val title = arguments.getString(titleKey)!!
        val content = arguments.getString(contentKey)!!
        val indeterminate = arguments.getBoolean(indeterminateKey)
        // max only affects the determinate mode; indeterminate progress has no upper bound.
        val max = arguments.getInt(maxProgressKey)

        // The third progress argument shows the min and max numbers. The title is always set, even
        // when it is empty.
        val builder = MaterialDialog.Builder(activity).title(title).negativeText(R.string.action_cancel).progress(indeterminate, max, true).cancelable(false)
        if (content.length > 0) {
            builder.content(content)
        }
        return builder.build()
    }
}
