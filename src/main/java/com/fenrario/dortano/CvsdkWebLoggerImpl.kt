/*
 * Errors and failures from the bridge become error-level log calls and plain events become
 * info-level ones, with tag, message and extras passed through unchanged.
 */
package com.fenrario.dortano

import com.fenrario.dortano.util.Logger
import com.sky.core.player.sdk.bridge.api.container.BridgeLogger

/**
 * CvsdkWebLoggerImplementation redirects bridge logs to the app [Logger].
 * */
class CvsdkWebLoggerImpl : BridgeLogger {
    override fun logError(
        tag: String,
        message: String,
        e: Exception,
        extra: Map<*, *>?,
    ) {
        // Passes an explicit trailing null, while logFailure calls Logger.error in its shorter
        // form.
        Logger.error(tag, message, e, extra, null)
    }

    override fun logFailure(
        tag: String,
        message: String,
        throwable: Throwable,
        extra: Map<*, *>?,
    ) {
        Logger.error(tag, message, throwable, extra)
    }

    override fun logEvent(
        tag: String,
        message: String,
        extra: Map<*, *>?,
    ) {
        Logger.info(tag, message, extra)
    }
}
