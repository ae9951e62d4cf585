/*
 * Warning exception whose message returns the raw text, while the superclass receives a "WARN:
 * Message: " prefixed copy.
 */
package app.player.errors

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PlayerWarning(
    override val message: String,
    override val cause: Throwable? = null
) : Exception("WARN: Message: $message", cause)
