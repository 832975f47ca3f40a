package com.elberio.gifcreator.util

import android.util.Log

import com.elvishew.xlog.XLog

import java.lang.reflect.Field

class XLogUtils {

    /**
     * The field lookup runs once and throws if XLog has no such declared field.
     */
    companion object {

        // XLog's private flag telling whether the logger was initialized
        val isLoggerInitializedField: Field = {
            val field = XLog::class.java.getDeclaredField("sIsInitialized")
            field.isAccessible = true
            field
        }()

        /**
         * getBoolean(null) reads a static field; XLog.init is called only while it is false.
         */
        fun ensureLoggerInitialized() {
            if (!isLoggerInitializedField.getBoolean(null)) {
                XLog.init(Log.ASSERT)
            }
        }
    }
}
