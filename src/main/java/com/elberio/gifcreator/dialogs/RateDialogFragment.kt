/*
 * Asks the user to rate the app and records the choice through PrefHelper. Rate now marks the app
 * as rated and opens the store page. Later resets the open count to 1. Never marks the app as
 * rated without opening the store.
 */
package com.elberio.gifcreator.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.elberio.equalizer.R
import com.elberio.gifcreator.util.openPlayStore
import com.elberio.gifcreator.util.PrefHelper

class RateDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): RateDialogFragment {
            return RateDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog can only be closed by one of its three buttons, because cancelling and
        // outside touches are both turned off.
        return MaterialDialog.Builder(activity)
                .title(R.string.app_name)
                .content(R.string.rating_message)
                .iconRes(R.mipmap.ic_launcher)
                .positiveText(R.string.rate_now)
                .negativeText(R.string.rate_later)
                .neutralText(R.string.rate_never)
                .negativeColorRes(R.color.boxing_gray)
                .neutralColorRes(R.color.boxing_gray)
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                    PrefHelper.getInstance(activity).setRated(true)
                    // setRated runs first, so the flag is stored even if opening the store fails.
                    activity.openPlayStore()
                })
                .onNegative(MaterialDialog.SingleButtonCallback { dialog, which -> PrefHelper.getInstance(activity).setOpenCount(1) })
                .onNeutral(MaterialDialog.SingleButtonCallback { dialog, which -> PrefHelper.getInstance(activity).setRated(true) })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build()

    }

}
