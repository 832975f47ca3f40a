/*
 * Supplies a RefWatcher that never watches objects, so no leak checks run.
 */
package com.elberio.gifcreator.depinj

import com.squareup.leakcanary.RefWatcher
import dagger.Module
import dagger.Provides

@Module
class LeakCanaryModule() {

    @Provides
    fun provideRefWatcher(): RefWatcher {
        return RefWatcher.DISABLED
    }
}
