/*
 * Writes a message to the Android system log, followed on a new line by any throwable's stack
 * trace.
 */
package com.sky.core.player.sdk.logging

import android.util.Log
import com.sky.core.player.sdk.util.PrivateCoreVideoApi

@OptIn(PrivateCoreVideoApi::class)
internal class AndroidLogger : CvsdkLogger {
    fun log(tag: String, priority: Int, message: String, throwable: Throwable?) {
        Log.println(priority, tag, if (throwable != null) "$message\n${throwable.stackTraceToString()}" else message)
    }
}
