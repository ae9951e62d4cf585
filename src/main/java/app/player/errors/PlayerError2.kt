package app.player.errors

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Defaults to fatal, so callers must pass isFatal = false to report a recoverable error.
 */
@Instrumented
class PlayerError2(
    override val message: String? = null,
    // true if this is an error that is not recoverable, false if it is non-fatal
    val isFatal: Boolean = true,
    override val cause: Throwable? = null
) : Exception(message, cause)
