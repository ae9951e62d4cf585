/*
 * Sends log calls, stamped with a fixed tag, to the shared NativeLogger.handler; without a
 * handler, nothing is logged.
 */
package com.sky.core.player.addon.common.internal.util

internal class NativeLoggerImpl(
    private val tag: String
) : NativeLogger {
    override fun println(logLevel: LogLevel, throwable: Throwable?, msg: () -> String) {
        // None is only a threshold, so logging at it throws IllegalStateException.
        check(logLevel != LogLevel.None) {
            "Can't log something with log level 'None' (this value is only used for configuration)"
        }
        NativeLogger.handler?.invoke(logLevel, tag, throwable, msg)
    }
}
