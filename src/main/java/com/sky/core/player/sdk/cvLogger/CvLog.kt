package com.sky.core.player.sdk.cvLogger

import android.util.Log

/**
 * The SDK's log front: messages are lazy suppliers, built only when a delegate is installed
 * through CvLogger.enable; with logging disabled nothing is evaluated.
 */
object CvLog {

    private const val DEFAULT_TAG = "CvLog"

    fun v(tag: String?, error: Throwable? = null, message: () -> Any?) = log(CvLogPriority.VERBOSE, tag, error, message)

    fun d(tag: String?, error: Throwable? = null, message: () -> Any?) = log(CvLogPriority.DEBUG, tag, error, message)

    fun i(tag: String?, error: Throwable? = null, message: () -> Any?) = log(CvLogPriority.INFO, tag, error, message)

    fun w(tag: String?, error: Throwable? = null, message: () -> Any?) = log(CvLogPriority.WARN, tag, error, message)

    fun e(tag: String?, error: Throwable? = null, message: () -> Any?) = log(CvLogPriority.ERROR, tag, error, message)

    private fun log(priority: CvLogPriority, tag: String?, error: Throwable?, message: () -> Any?) {
        val delegate = CvLogger.logDelegate ?: return
        val text = message()?.toString().orEmpty()
        val full = if (error == null) text else text + "\n" + Log.getStackTraceString(error)
        delegate.log(priority, tag ?: DEFAULT_TAG, full)
    }
}
