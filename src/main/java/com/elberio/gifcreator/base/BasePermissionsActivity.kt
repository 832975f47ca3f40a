/*
 * Adds a storage permission flow on top of BaseActivity, with the work of deciding left to an
 * injected PermissionsPresenter. On a fresh start the presenter is asked right away. On recreation
 * a rationale dialog restored by the FragmentManager gets its cancel subscription back; otherwise
 * permissions are asked again. When permissions are ready, true is posted to a behavior relay,
 * which replays it to late subscribers such as BaseGifCollectionActivity.
 */
package com.elberio.gifcreator.base

import android.os.Bundle
import android.os.Handler
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.jakewharton.rxrelay2.BehaviorRelay
import com.elberio.equalizer.R
import com.elberio.gifcreator.dialogs.RationaleDialogFragment
import com.elberio.gifcreator.dialogs.SystemSettingsDialogFragment
import com.elberio.gifcreator.util.hasFragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject

abstract class BasePermissionsActivity : BaseActivity(), PermissionsViewContract {

    companion object {
        var readStorageRationaleTag = "READ_STORAGE_RATIONALE_TAG"

        var systemSettingsDialogTag = "SYSTEM_SETTINGS_DIALOG_TAG"

        private val logger: Logger = XLog.tag("BasePermissionsActivity").build()
    }

    /**
     * Holds the single live subscription to a rationale dialog's cancellation; it is replaced on
     * each new subscription and disposed in onDestroy.
     */
    private var rationaleDisposable: Disposable? = null

    override fun showRationale() {
        // Runs pending fragment transactions so a dialog that was just shown is visible to
        // hasFragment, which keeps repeated calls from stacking duplicate rationale dialogs.
        supportFragmentManager.executePendingTransactions()
        if (!hasFragment(supportFragmentManager, readStorageRationaleTag)) {
            val text = getString(R.string.rationale_content)
            val rationaleDialogFragment = RationaleDialogFragment.newInstance(text)
            rationaleDialogFragment.show(supportFragmentManager, readStorageRationaleTag)
            subscribeToCancelNotifierOf(rationaleDialogFragment)
        }
    }

    override fun showSystemSettingsDialog() {
        SystemSettingsDialogFragment.newInstance().show(supportFragmentManager, systemSettingsDialogTag)
    }

    private val permissionsRelay: BehaviorRelay<Boolean> = BehaviorRelay.create<Boolean>()

    private val handler: Handler = Handler()

    override fun notifyPermissionsReady() {
        // Posting delays the emission to a later main loop pass, after the current callback
        // returns.
        handler.post { permissionsRelay.accept(true) }
    }

    override fun permissionsObservable(): Observable<Boolean> {
        return permissionsRelay.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            permissionsPresenter.askPermissions()
        } else {
            // as? gives null if the tag holds some other fragment type, and that case falls
            // through to asking again.
            val rationaleDialogFragment = supportFragmentManager
                    .findFragmentByTag(readStorageRationaleTag) as? RationaleDialogFragment
            if (rationaleDialogFragment != null) {
                subscribeToCancelNotifierOf(rationaleDialogFragment)
            } else {
                permissionsPresenter.askPermissions()
            }
        }
    }

    @Inject lateinit var permissionsPresenter: PermissionsPresenter

    /**
     * Cancelling the rationale dialog asks for permissions again. Errors are logged instead of
     * going unhandled. The old subscription is disposed first, so only one dialog is observed at a
     * time.
     */
    fun subscribeToCancelNotifierOf(rationaleDialogFragment: RationaleDialogFragment) {
        rationaleDisposable?.dispose()
        rationaleDisposable = rationaleDialogFragment.cancelCompletable.subscribe(Action {
            permissionsPresenter.askPermissions()
        }, Consumer<Throwable> { t ->
            logger.e("There was an error during rationale dialog cancellation", t)
        })
    }

    override fun onDestroy() {
        rationaleDisposable?.dispose()
        super.onDestroy()
    }
}
