package logging

import java.util.concurrent.CopyOnWriteArrayList

object Log2 {
    // Guards additions to `sinks`.
    private val lock = Any()
    /**
     * Reads in isEnabled and dispatch are not taken under the lock.
     */
    private val sinks = CopyOnWriteArrayList<LogSink>()

    fun addSink(sink: LogSink) {
        synchronized(lock) { sinks += sink }
    }

    fun verbose(
        throwable: Throwable? = null,
        tag: String? = null,
        message: () -> String,
    ) {
        dispatch(null, Level2.VERBOSE, tag, throwable, message)
    }

    fun debug(throwable: Throwable? = null, tag: String? = null, message: () -> String) {
        dispatch(null, Level2.DEBUG, tag, throwable, message)
    }

    /**
     * This overload logs with no message: sinks get a null message and only the throwable.
     */
    fun debug(throwable: Throwable, tag: String? = null) {
        dispatch(null, Level2.DEBUG, tag, throwable, null)
    }

    fun info(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) {
        dispatch(marker, Level2.INFO, tag, throwable, message)
    }

    fun info(throwable: Throwable? = null, tag: String? = null, message: () -> String) {
        dispatch(null, Level2.INFO, tag, throwable, message)
    }

    fun warn(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) {
        dispatch(marker, Level2.WARN, tag, throwable, message)
    }

    fun warn(throwable: Throwable? = null, tag: String? = null, message: () -> String) {
        dispatch(null, Level2.WARN, tag, throwable, message)
    }

    fun warn(throwable: Throwable, tag: String? = null) {
        dispatch(null, Level2.WARN, tag, throwable, null)
    }

    fun error(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) {
        dispatch(marker, Level2.ERROR, tag, throwable, message)
    }

    fun error(throwable: Throwable? = null, tag: String? = null, message: () -> String) {
        dispatch(null, Level2.ERROR, tag, throwable, message)
    }

    fun error(throwable: Throwable, tag: String? = null) {
        dispatch(null, Level2.ERROR, tag, throwable, null)
    }

    /** A failure to report, under a marker such as an ErrorReport: logged at the error level. */
    fun report(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) =
        error(marker, throwable, tag, message)

    /** A failure that should never happen, under a marker such as an ErrorReport: logged at the most severe level. */
    fun fatal(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) {
        dispatch(marker, Level2.ASSERT, tag, throwable, message)
    }

    /** Short forms taking the tag first; each logs at the level its letter names. */
    fun v(tag: String?, throwable: Throwable? = null, message: () -> String) = verbose(throwable, tag, message)

    fun d(tag: String?, throwable: Throwable? = null, message: () -> String) = debug(throwable, tag, message)

    fun i(tag: String?, throwable: Throwable? = null, message: () -> String) = info(throwable, tag, message)

    fun w(tag: String?, throwable: Throwable? = null, message: () -> String) = warn(throwable, tag, message)

    fun e(tag: String?, throwable: Throwable? = null, message: () -> String) = error(throwable, tag, message)

    /** Short forms taking a marker first, such as an ErrorReport; the tag then follows the throwable. */
    fun d(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) =
        dispatch(marker, Level2.DEBUG, tag, throwable, message)

    fun i(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) = info(marker, throwable, tag, message)

    fun w(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) = warn(marker, throwable, tag, message)

    fun e(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) = error(marker, throwable, tag, message)

    /** A line at the default level, debug, as Logger2's log does; the marker form as d. */
    fun log(throwable: Throwable? = null, tag: String? = null, message: () -> String) = debug(throwable, tag, message)

    fun log(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) = d(marker, throwable, tag, message)

    /** Fine-grained tracing output, logged at verbose level. */
    fun trace(tag: String?, message: () -> String) = verbose(null, tag, message)

    /** Tracing output under a marker, such as a log category, at verbose level. */
    fun trace(marker: Marker, throwable: Throwable? = null, tag: String? = null, message: () -> String) =
        dispatch(marker, Level2.VERBOSE, tag, throwable, message)

    private fun isEnabled(markers: List<Marker>, tag: String?, priority: Level2) =
        sinks.isNotEmpty() && sinks.any { it.isLoggable(markers, tag, priority) }

    private fun dispatch(
        marker: Marker?,
        priority: Level2,
        tag: String?,
        throwable: Throwable?,
        message: (() -> String)?,
    ) {
        // A composite is unwrapped into its own list, so sinks see a flat list of the individual
        // markers.
        val markers = when (marker) {
            null              -> emptyList()
            is CompositeMarker -> marker.markers
            else              -> listOf(marker)
        }
        // Returning early skips building the message when no sink accepts it, for example when no
        // sink is added.
        if (!isEnabled(markers, tag, priority)) return
        // The lambda runs at most once, even when several sinks publish the message.
        val resolvedMessage = message?.invoke()
        // the message is built once and only handed to the sinks that accept it
        for (sink in sinks) {
            when {
                // isLoggable is called again here, so a sink's answer may run twice for each
                // message.
                sink.isLoggable(markers, tag, priority) -> {
                    sink.publish(markers, priority, tag, throwable, resolvedMessage)
                }
            }
        }
    }
}
