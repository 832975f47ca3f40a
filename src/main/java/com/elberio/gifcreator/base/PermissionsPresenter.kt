/*
 * Requests a fixed set of runtime permissions through RxPermissions and reports one result to the
 * view: granted, denied, or denied permanently. The RxPermissions instance is only resolved on the
 * first request. Each request subscription goes into the shared CompositeDisposable, and any
 * lifecycle event from the view clears that container.
 */
package com.elberio.gifcreator.base

import com.elvishew.xlog.XLog
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.Lazy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

open class PermissionsPresenter(private val permissions: Array<String>, val view: PermissionsViewContract, private val rxPermissions: Lazy<RxPermissions>, val compositeDisposable: CompositeDisposable) {

    companion object {
        private val logger = XLog.tag("PermissionsPresenter").build()
    }

    init {
        // Any event clears every subscription, including this one. clear() leaves the container
        // usable, so later askPermissions calls can still add to it.
        compositeDisposable.add(
                view.lifecycleEvents().subscribe({
                    compositeDisposable.clear()
                }))
    }


    open fun askPermissions() {

        // empty permissions
        if (permissions.isEmpty()) {
            return
        }

        compositeDisposable.add(
                rxPermissions.get()
                        .requestEach(*permissions)
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { list ->
                                    val denied = list.firstOrNull { !it.granted }
                                    // toList waits until every requested permission has answered,
                                    // so one list arrives here; a single denied entry is enough to
                                    // skip the granted branch.
                                    denied?.let {
                                        // Example: with one permission granted and one denied, a
                                        // true rationale flag on any entry leads to
                                        // onPermissionsDenied; with no flag anywhere it leads to
                                        // onPermissionsDeniedPermanently.
                                        val retryable = list.firstOrNull { it.shouldShowRequestPermissionRationale }
                                        retryable?.let {
                                            logger.d("Permissions denied without `Do not ask again` option")
                                            view.onPermissionsDenied()
                                        } ?: run {
                                            logger.d("Permissions denied with `Do not ask again` option")
                                            logger.d("Need to go to the settings")
                                            view.onPermissionsDeniedPermanently()
                                        }
                                    } ?: run {
                                        logger.d("Permissions $list granted")
                                        view.onPermissionsGranted()
                                    }
                                },
                                {
                                    // Failures are only logged, and the view gets none of its
                                    // three callbacks.
                                    logger.e("There was an error during permissions request", it)
                                }
                        ))
    }
}
