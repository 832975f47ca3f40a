/*
 * Shows a confirm dialog with an OK button and an optional cancel button. Callers receive the
 * result as Completables. Title, content and the cancel flag are stored in the fragment arguments
 * by newInstance and read back when the dialog is built. OK completes okNotifier and a cancel
 * completes cancelNotifier.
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

class ConfirmDialogFragment : DialogFragment() {

    companion object {
        private val titleKey = "TITLE_KEY"
        private val contentKey = "CONTENT_KEY"
        private val cancelButtonEnabledKey = "CANCEL_BUTTON_ENABLED_KEY"

        @JvmStatic
        fun newInstance(title: String, content: String, cancelButtonEnabled: Boolean): ConfirmDialogFragment {
            val instance = ConfirmDialogFragment()
            val args = Bundle()
            args.putString(titleKey, title)
            args.putString(contentKey, content)
            args.putBoolean(cancelButtonEnabledKey, cancelButtonEnabled)
            instance.arguments = args
            return instance
        }
    }

    /**
     * The subjects never emit items and only complete. Because a BehaviorSubject replays
     * completion, a subscriber that arrives late still completes at once.
     */
    private val cancelNotifier = BehaviorSubject.create<Unit>()
    private val okNotifier = BehaviorSubject.create<Unit>()

    /**
     * ignoreElements turns the subject's completion into this Completable's completion.
     */
    val cancelCompletable: Completable
        get() = cancelNotifier.ignoreElements()

    val okCompletable: Completable
        get() = okNotifier.ignoreElements()

    /**
     * Runs when the dialog is cancelled, for example by the back button; it is not triggered by
     * the OK button.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        cancelNotifier.onComplete()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // The !! throws if the fragment was created without newInstance, because the key would
        // then be missing.
        val title = arguments.getString(titleKey)!!
        val content = arguments.getString(contentKey)!!
        val cancelButtonEnabled = arguments.getBoolean(cancelButtonEnabledKey)

        val builder = MaterialDialog.Builder(activity)
                .positiveText(R.string.action_ok)
                .onPositive(MaterialDialog.SingleButtonCallback { dialogInterface, dialogAction -> okNotifier.onComplete() })

        // An empty title or content is left out, which drops that part of the dialog.
        if (title.length > 0) {
            builder.title(title)
        }
        if (content.length > 0) {
            builder.content(content)
        }
        if (cancelButtonEnabled) {
            builder.negativeText(R.string.action_cancel)
        }
        return builder.build()
    }
}
