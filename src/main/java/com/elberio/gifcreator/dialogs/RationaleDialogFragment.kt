/*
 * Shows a fixed-title rationale with caller-supplied content and a single OK button. Both OK and a
 * cancel complete the same subject, so cancelCompletable completes however the user closes the
 * dialog through those paths.
 */
package com.elberio.gifcreator.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.elberio.equalizer.R
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject

class RationaleDialogFragment : DialogFragment() {

    companion object {

        /**
         * The key has its own prefix, unlike the shared TITLE_KEY style keys in the other dialogs.
         */
        private val contentKey = "RATIONALE_DIALOG_CONTENT_KEY"
        fun newInstance(content: String): RationaleDialogFragment {
            val instance = RationaleDialogFragment()
            val args = Bundle()
            args.putString(contentKey, content)
            instance.arguments = args
            return instance
        }
    }

    /**
     * This subject only completes, and late subscribers still see that completion because it is
     * replayed.
     */
    private val cancelNotifier = BehaviorSubject.create<Unit>()

    val cancelCompletable: Completable
        get() = cancelNotifier.ignoreElements()

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        cancelNotifier.onComplete()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // The !! throws if the fragment was not created through newInstance.
        val content = arguments.getString(contentKey)!!
        return MaterialDialog.Builder(activity)
                .title(R.string.rationale_title)
                .content(content)
                .positiveText(R.string.action_ok)
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, which -> cancelNotifier.onComplete() })
                .build()
    }

}
