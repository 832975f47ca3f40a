package com.elberio.gifcreator.base

import io.reactivex.Observable

/**
 * The screen that asks for permissions: PermissionsPresenter reports each request's result here.
 */
interface PermissionsViewContract : LifecycleNotifier, PermissionsNotifier {

    fun showRationale()

    fun showSystemSettingsDialog()

    fun notifyPermissionsReady()

    /** Ends the presenter's requests: the screen is destroyed. */
    fun lifecycleEvents(): Observable<Int> = destroyEvents()

    fun onPermissionsGranted() = notifyPermissionsReady()

    fun onPermissionsDenied() = showRationale()

    fun onPermissionsDeniedPermanently() = showSystemSettingsDialog()
}
