package com.elberio.gifcreator.base

import io.reactivex.Observable

/**
 * Tells when the permissions a screen needs are granted.
 */
interface PermissionsNotifier {

    fun permissionsObservable(): Observable<Boolean>
}
