package com.sky.core.player.sdk.logging

import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.sky.core.player.sdk.data.LogLevel
import kotlin.jvm.JvmInline
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@JvmInline
value class CvsdkLog(val tag: String) {

    companion object {
        val defaultLevel = LogLevel.WARN

        /**
         * Logs only real changes; setting the same level again stays silent.
         */
        private val minLogLevelDelegate = object : ObservableProperty<LogLevel>(defaultLevel) {
            override fun afterChange(property: KProperty<*>, oldValue: LogLevel, newValue: LogLevel) {
                if (newValue != oldValue) {
                    LogInstrumentation.i("CvsdkLog", "minLogLevel was changed from $oldValue to $newValue")
                }
            }
        }

        /**
         * Default minimum log level is [LogLevel.WARN].
         */
        var minLogLevel: LogLevel by minLogLevelDelegate

        internal val androidLogger = AndroidLogger()

        /**
         * NONE and anything above it are never loggable. A null level counts as loggable unless
         * minLogLevel is NONE or higher; for example, with minLogLevel WARN, null passes.
         */
        fun isLoggable(level: LogLevel?): Boolean =
            level?.priority?.let { it >= minLogLevel.priority && it < LogLevel.NONE.priority }
                ?: (minLogLevel.priority < LogLevel.NONE.priority)

        /** The Android logger under the name most callers use. */
        internal val logger: AndroidLogger get() = androidLogger

        /** Writes [message] under [tag] when [level] is loggable; the lambda runs only then. */
        fun log(level: LogLevel, tag: String, throwable: Throwable? = null, message: () -> String) {
            if (isLoggable(level)) androidLogger.log(tag, level.priority, message(), throwable)
        }

        fun v(tag: String, throwable: Throwable? = null, message: () -> String) = log(LogLevel.VERBOSE, tag, throwable, message)
        fun d(tag: String, throwable: Throwable? = null, message: () -> String) = log(LogLevel.DEBUG, tag, throwable, message)
        fun i(tag: String, throwable: Throwable? = null, message: () -> String) = log(LogLevel.INFO, tag, throwable, message)
        fun w(tag: String, throwable: Throwable? = null, message: () -> String) = log(LogLevel.WARN, tag, throwable, message)
        fun e(tag: String, throwable: Throwable? = null, message: () -> String) = log(LogLevel.ERROR, tag, throwable, message)
        fun v(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.VERBOSE, tag, throwable) { message }
        fun d(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.DEBUG, tag, throwable) { message }
        fun i(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.INFO, tag, throwable) { message }
        fun w(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.WARN, tag, throwable) { message }
        fun e(tag: String, message: String, throwable: Throwable? = null) = log(LogLevel.ERROR, tag, throwable) { message }
        fun debug(tag: String, error: Throwable? = null, message: () -> String) = log(LogLevel.DEBUG, tag, error, message)
        fun warn(tag: String, error: Throwable? = null, message: () -> String) = log(LogLevel.WARN, tag, error, message)
        fun error(tag: String, msg: String, error: Throwable? = null) = log(LogLevel.ERROR, tag, error) { msg }
    }
}
