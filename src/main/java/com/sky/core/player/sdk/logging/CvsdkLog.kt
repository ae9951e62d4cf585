package com.sky.core.player.sdk.logging

import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.util.PrivateCoreVideoApi
import kotlin.jvm.JvmInline
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@JvmInline
@PrivateCoreVideoApi
value class CvsdkLog(val tag: String) {

    @PrivateCoreVideoApi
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
    }
}
