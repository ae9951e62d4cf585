/*
 * Adapts the Coil 3 image loader's Logger interface to Log2. Each call is routed by its level to
 * the matching Log2 function, which receives the tag, the throwable and a lambda that produces the
 * message.
 */
package app.logging

import coil3.util.Logger
import logging.Log2

/**
 * Custom Logger class for Coil 3 Image Loading Library
 * This helps us with variable log levels and log targeting for image loading
 */
class TimberLogger(override var minLevel: Logger.Level = Logger.Level.Debug) : Logger {
    /**
     * A null message becomes an empty string, so Log2 always receives a non-null String; all five
     * helpers behave the same way.
     */
    private fun safeVerboseMessage(message: String?) = message ?: ""
    private fun safeDebugMessage(message: String?) = message ?: ""
    private fun safeInfoMessage(message: String?) = message ?: ""
    private fun safeWarnMessage(message: String?) = message ?: ""
    private fun safeErrorMessage(message: String?) = message ?: ""

    override fun log(
        tag: String,
        level: Logger.Level,
        message: String?,
        throwable: Throwable?,
    ) {
        when (level) {
            // The message is passed as a lambda, so the null fallback runs only if Log2 calls it.
            Logger.Level.Verbose -> Log2.verbose(throwable, tag) { safeVerboseMessage(message) }
            Logger.Level.Debug -> Log2.debug(throwable, tag) { safeDebugMessage(message) }
            Logger.Level.Info -> Log2.info(throwable, tag) { safeInfoMessage(message) }
            Logger.Level.Warn -> Log2.warn(throwable, tag) { safeWarnMessage(message) }
            Logger.Level.Error -> Log2.error(throwable, tag) { safeErrorMessage(message) }
        }
    }
}
