/*
 * Registers each injected log sink with the shared logger, fetching the set once when initialize
 * runs.
 */
package com.galratec.integration.logging

import app.startup.Initializer
import logging.Log2 as Log
import logging.LogSink
import javax.inject.Provider

class LoggerAppInitializer(
    private val logSinks: Provider<Set<@JvmSuppressWildcards LogSink>>,
) : Initializer {
    override fun initialize() {
        logSinks.get().forEach { logSink ->
            Log.addSink(logSink)
        }
    }
}
