/*
 * Keeps one shared log delegate: enable builds it from the configured minimum level and disable
 * clears it, each swap made while holding the object's lock.
 */
package com.sky.core.player.sdk.cvLogger

import com.sky.core.player.sdk.cvLogger.delegates.DefaultLogDelegate
import com.sky.core.player.sdk.cvLogger.delegates.LogDelegate
import com.sky.core.player.sdk.data.LoggingConfiguration

internal object CvLogger {

    var logDelegate: LogDelegate? = null

    fun enable(loggingConfiguration: LoggingConfiguration) = synchronized(this) {
        logDelegate = DefaultLogDelegate(loggingConfiguration.minLogLevel)
    }

    fun disable() = synchronized(this) {
        logDelegate = null
    }
}
