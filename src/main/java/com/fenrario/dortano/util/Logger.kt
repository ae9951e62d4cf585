/*
 * Turns log calls into ContainerLogs telemetry events. Every public entry point funnels into
 * recordLog, which drops debug entries and drops info and warning entries while remote logging is
 * off. Otherwise it sends a map of context, level, message, code, exception text and stack trace.
 * Error calls that carry an exception also report it through Telemetry.recordError. A bare
 * Throwable is first reduced to its root cause and turned into an Exception.
 */
package com.fenrario.dortano.util

import diagnostics.StackTraceFormatter
import monitoring.BuildFlags
import monitoring.Telemetry
import java.util.Objects

object Logger {

    private const val TAG = "Logger"

    private const val CONTAINER_LOGS_EVENT_NAME = "ContainerLogs"

    /**
     * Keys are added only when present: a blank message, a null code or a null exception adds no
     * entry.
     */
    private fun recordLog(
        level: LogLevel,
        context: String,
        message: String,
        code: String? = null,
        exception: Exception? = null,
        extra: Map<String, Any>? = null
    ) {
        val logItem = buildString {
            append(message)
            if (code != null) append(" ").append(code)
            if (extra != null) append(" ").append(extra)
        }

        when (level) {
            //
            // At the moment the debug logs are not sent remotely
            //
            LogLevel.DEBUG -> {
                BuildFlags.debugLogging
                return
            }

            LogLevel.INFO, LogLevel.WARNING, LogLevel.ERROR -> {}
        }

        // Errors always pass this gate, so they are sent even while remote logging is off.
        if (!Telemetry.isRemoteLoggingEnabled() && level != LogLevel.ERROR) {
            Objects.toString(exception)
            return
        }

        val mutableMap =
            mutableMapOf(
                "context" to context,
                "level" to level.key
            )

        if (message.isNotBlank()) {
            mutableMap["message"] = message
        }
        if (code != null) {
            mutableMap["errorCode"] = code
        }
        if (exception != null) {
            mutableMap["exception"] = exception.message ?: ""
            mutableMap["stackTrace"] = StackTraceFormatter.format(exception)
        }
        // Entries in extra replace base keys of the same name, so an extra containing "level"
        // overrides the computed level.
        val eventData = if (extra != null) mutableMap + extra else mutableMap
        Telemetry.recordEvent(CONTAINER_LOGS_EVENT_NAME, eventData)
    }

    /**
     * Follows the cause chain to its end, and the set of visited throwables stops cycles: if A is
     * caused by B and B by A, A.rootCause() calls B.rootCause({A}), which finds A again and
     * returns B.
     */
    fun Throwable.rootCause(seenErrors: Set<Throwable> = emptySet()): Throwable {
        val cause = this.cause
        return when {
            cause == null -> this
            seenErrors.contains(cause) -> this
            else -> cause.rootCause(seenErrors + this)
        }
    }

    /**
     * Wraps a [Throwable] that is not an [Exception] into a [RuntimeException],
     * keeping the original stack trace
     */
    fun Throwable.coerceToException(): Exception {
        if (this is Exception) return this
        return RuntimeException(
            "[original throwable class: ${this::class.java}] $message", this
        ).also { it.stackTrace = this.stackTrace }
    }

    enum class LogLevel(val key: String) {
        DEBUG("debug"), INFO("info"), WARNING("warning"), ERROR("error")
    }

    fun debug(
        context: String, message: String, extra: Map<String, Any>? = null
    ) = recordLog(LogLevel.DEBUG, context, message, extra = extra)

    fun info(
        context: String, message: String, extra: Map<String, Any>? = null
    ) = recordLog(LogLevel.INFO, context, message, extra = extra)

    fun warning(
        context: String,
        message: String,
        code: String? = null,
        extra: Map<String, Any>? = null
    ) = recordLog(LogLevel.WARNING, context, message, code, extra = extra)

    fun error(
        context: String,
        message: String,
        code: String? = null,
        extra: Map<String, Any>? = null
    ) = recordLog(LogLevel.ERROR, context, message, code, extra = extra)

    fun error(
        context: String,
        message: String,
        throwable: Throwable,
        extra: Map<String, Any>? = null,
    ) {
        // failures while logging are ignored
        try {
            // With an Exception argument this resolves to the Exception overload below, not back
            // to this one, so the code sent is null.
            error(context, message, throwable.rootCause().coerceToException(), extra)
        } catch (e: Throwable) {
        }
    }

    fun error(
        context: String,
        message: String,
        error: Exception,
        extra: Map<String, Any>? = null,
        code: String? = null,
    ) {
        recordLog(LogLevel.ERROR, context, message, code, error, extra)

        val metric = mapOf("context" to context)

        // Sent in addition to the log event and tagged only with the context.
        Telemetry.recordError(error, metric)
    }
}
