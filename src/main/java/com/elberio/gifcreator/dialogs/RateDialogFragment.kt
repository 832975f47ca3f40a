package com.elberio.gifcreator.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.elberio.equalizer.R
import com.elberio.gifcreator.util.ContextUtils
import com.elberio.gifcreator.util.PrefHelper

class RateDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): RateDialogFragment {
            return RateDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog.Builder(activity)
                .a(R.string.app_name)
                .c(R.string.rating_message)
                .b(R.mipmap.ic_launcher)
                .d(R.string.rate_now)
                .g(R.string.rate_later)
                .e(R.string.rate_never)
                .f(R.color.boxing_gray)
                .h(R.color.boxing_gray)
                .a(MaterialDialog.SingleButtonCallback { dialog, which ->
                    PrefHelper.getInstance(activity).setRated(true)
                    // The first callback marks the app rated before opening the store.
                    ContextUtils.openPlayStore(activity)
                })
                .b(MaterialDialog.SingleButtonCallback { dialog, which -> PrefHelper.getInstance(activity).setOpenCount(1) })
                .c(MaterialDialog.SingleButtonCallback { dialog, which -> PrefHelper.getInstance(activity).setRated(true) })
                .a(false)
                .b(false)
                .b()

    }

}
