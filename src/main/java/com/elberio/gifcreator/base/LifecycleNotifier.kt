package com.elberio.gifcreator.base

import android.os.Bundle
import io.reactivex.Observable

/**
 * The lifecycle events of a screen, for the presenters and view models that live with it.
 */
interface LifecycleNotifier {

    /** The saved state on creation, or an empty bundle on a fresh start. */
    fun createEvents(): Observable<Bundle>

    /** The bundle to write the state into. */
    fun saveStateEvents(): Observable<Bundle>

    fun destroyEvents(): Observable<Int>

    fun resumes(): Observable<Int>

    fun stops(): Observable<Int>
}
