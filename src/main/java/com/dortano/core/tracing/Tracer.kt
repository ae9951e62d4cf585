package com.dortano.core.tracing

import androidx.tracing.Trace

/**
 * High level facade for async trace sections of trace events
 */
object Tracer {

    /**
     * Start the async trace section of the event with the given cookie
     */
    fun start(event: TraceEvent, cookie: Int = 0) =
        Trace.beginAsyncSection(event.describe(), cookie)

    /**
     * End the async trace section of the event with the given cookie
     */
    fun stop(event: TraceEvent, cookie: Int = 0) =
        Trace.endAsyncSection(event.describe(), cookie)
}
