package com.dortano.core.tracing

/**
 * High level facade for async trace sections of trace events
 */
object Tracer {

    /**
     * Start the async trace section of the event with the given cookie
     */
    fun start(event: TraceEvent, cookie: Int = 0) =
        t7.a_2.a(event.describe(), cookie)

    /**
     * End the async trace section of the event with the given cookie
     */
    fun stop(event: TraceEvent, cookie: Int = 0) =
        t7.a_2.d(event.describe(), cookie)
}
