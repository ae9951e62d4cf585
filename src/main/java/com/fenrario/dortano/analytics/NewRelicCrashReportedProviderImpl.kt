package com.fenrario.dortano.analytics

import com.newrelic.agent.android.NewRelic
import com.fenrario.dortano.util.Logger
import com.sky.core.player.sdk.bridge.api.container.BridgeSdk

class NewRelicCrashReportedProviderImpl : CrashReporterProvider {
    private val reporter: (Exception, Map<String, Any>) -> Unit = { exception, attributes ->
        NewRelic.recordHandledException(exception, attributes)
    }

    override fun reportNonFatal(throwable: Throwable, extra: Map<*, *>) {
        runCatching {
            // Copies the extras; the cast assumes the copy is a HashMap with String keys.
            val crashReport = extra.toMutableMap() as HashMap<String, Any>

            // The result is discarded.
            BridgeSdk.instance.toPlayerErrorInfo(throwable)

            Logger.error("PlayerError", crashReport["message"] as String? ?: "unknown message", throwable, crashReport)

            reporter(
                rootCause(throwable, setOf()).toException(),
                crashReport,
            )
        }.onFailure {
            Logger.error("NRCrashReportedProvider", "Failed to report non fatal error to NewRelic", it)
        }
    }

    // A root cause, that is, a throwable for which there is no cause to unwrap.
    // Already visited throwables stop the walk, so cause cycles end.
    private fun rootCause(err: Throwable, acc: Set<Throwable>): Throwable {
        val cause = err.cause
        return when {
            cause == null -> err
            // Stops at the current throwable when its cause was already visited, so a cycle ends.
            cause in acc -> err
            else -> rootCause(cause, acc + err)
        }
    }

    /**
     * Returns this throwable if it is an Exception; otherwise wraps it in a RuntimeException
     * that names the original class and keeps its stack trace.
     * */
    private fun Throwable.toException(): Exception {
        if (this is Exception) return this

        val rootMessage = "[original throwable class: ${this.javaClass}] ${this.message}"
        // The original throwable becomes the cause and its stack trace is copied over, so the
        // wrapper points at the original site.
        return RuntimeException(rootMessage, this)
            .also { it.stackTrace = this.stackTrace }
    }
}
