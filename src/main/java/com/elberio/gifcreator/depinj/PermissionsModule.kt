/*
 * Provides the permission request pieces from the current activity. No scope annotations are
 * present, so every injection gets a new CompositeDisposable and a new RxPermissions.
 */
package com.elberio.gifcreator.depinj

import android.support.v7.app.AppCompatActivity
import com.elberio.gifcreator.base.PermissionsViewContract
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable

@Module
class PermissionsModule {

    @Provides
    fun providePermissionsView(activity: AppCompatActivity): PermissionsViewContract = activity as PermissionsViewContract

    @Provides
    fun provideCompositeDisposable() = CompositeDisposable()


    @Provides
    fun provideRxPermissions(activity: AppCompatActivity) = RxPermissions(activity)
}
