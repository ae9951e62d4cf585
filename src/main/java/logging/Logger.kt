package logging

import app.player3.LogLevel

/**
 * The player's logger. The companion holds the static forms (`Logger.d(tag) { }`,
 * `Logger.error(marker, throwable) { }`, `Logger.writer.log(priority, tag, throwable, text)`);
 * an instance, built from a tag, logs every call under that tag (`Logger(tag).d { }`).
 * Every call is handed on to [Log2], so it reaches the same sinks as the rest of the app.
 *
 * The leading arguments are read by what they are: a [Marker] is passed on as the marker, a
 * [Throwable] as the throwable, anything else names the tag (see [tagName]).
 */
class Logger(val tag: String) {

    fun v(throwable: Throwable? = null, message: () -> String) = log(Level2.VERBOSE, null, throwable, tag, message)
    fun d(throwable: Throwable? = null, message: () -> String) = log(Level2.DEBUG, null, throwable, tag, message)
    fun i(throwable: Throwable? = null, message: () -> String) = log(Level2.INFO, null, throwable, tag, message)
    fun w(throwable: Throwable? = null, message: () -> String) = log(Level2.WARN, null, throwable, tag, message)
    fun e(throwable: Throwable? = null, message: () -> String) = log(Level2.ERROR, null, throwable, tag, message)

    /** Takes a finished line at an android.util.Log priority, as the player's own writers do. */
    fun interface Writer {
        fun log(priority: Int, tag: Any?, throwable: Throwable?, message: String)
    }

    companion object {

        /** Levels below this one are dropped before the message is built; [LogLevel.NONE] drops all. */
        @Volatile
        var minLevel: LogLevel = LogLevel.VERBOSE

        /** [minLevel] under the name some callers use. */
        var minLogLevel: LogLevel
            get() = minLevel
            set(value) { minLevel = value }

        /** Hands a finished line to [Log2] at the level its priority names. */
        val writer: Writer = Writer { priority, tag, throwable, message ->
            log(levelOf(priority), null, throwable, tagName(tag)) { message }
        }

        /** The same writer under the other names callers use. */
        val output: Writer get() = writer
        val printer: Writer get() = writer
        val delegate: Writer get() = writer
        fun output(): Writer = writer

        fun create(tag: Any?): Logger = Logger(tagName(tag) ?: "Logger")
        fun forTag(tag: Any?): Logger = create(tag)

        fun isEnabled(level: LogLevel): Boolean =
            level != LogLevel.NONE && level.priority >= minLevel.priority && minLevel != LogLevel.NONE

        fun isLoggable(level: LogLevel): Boolean = isEnabled(level)

        fun log(level: LogLevel, tag: Any? = null, throwable: Throwable? = null, message: () -> String) {
            if (isEnabled(level)) log(levelOf(level.priority), null, throwable, tagName(tag), message)
        }

        /** Logs under the simple name of [T] as the tag. */
        inline fun <reified T : Any> log(level: LogLevel, throwable: Throwable?, noinline message: () -> String) =
            log(level, T::class.java.simpleName, throwable, message)

        /** `Logger.log(marker, tag = ..) { }`: a marked report, logged as an error. */
        fun log(first: Any?, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.ERROR, first, throwable, tag, message)

        fun v(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.VERBOSE, first, throwable, tag, message)
        fun d(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.DEBUG, first, throwable, tag, message)
        fun i(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.INFO, first, throwable, tag, message)
        fun w(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.WARN, first, throwable, tag, message)
        fun e(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.ERROR, first, throwable, tag, message)

        /** Upper-case and long forms some callers use. */
        fun VERBOSE(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.VERBOSE, first, throwable, tag, message)
        fun DEBUG(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.DEBUG, first, throwable, tag, message)
        fun WARN(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.WARN, first, throwable, tag, message)
        fun verboseLog(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.VERBOSE, first, throwable, tag, message)

        fun verbose(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.VERBOSE, first, throwable, tag, message)
        fun debug(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.DEBUG, first, throwable, tag, message)
        fun info(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.INFO, first, throwable, tag, message)
        fun warn(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.WARN, first, throwable, tag, message)
        fun warning(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.WARN, first, throwable, tag, message)
        fun error(first: Any? = null, throwable: Any? = null, tag: Any? = null, message: () -> String) =
            route(Level2.ERROR, first, throwable, tag, message)

        /** Forms taking a finished line: `Logger.d(TAG, "text")`, `Logger.w(TAG, e, "text")`. */
        fun v(tag: Any?, message: String) = route(Level2.VERBOSE, tag, null, null) { message }
        fun d(tag: Any?, message: String) = route(Level2.DEBUG, tag, null, null) { message }
        fun i(tag: Any?, message: String) = route(Level2.INFO, tag, null, null) { message }
        fun w(tag: Any?, message: String) = route(Level2.WARN, tag, null, null) { message }
        fun e(tag: Any?, message: String) = route(Level2.ERROR, tag, null, null) { message }
        fun debug(tag: Any?, message: String) = route(Level2.DEBUG, tag, null, null) { message }
        fun info(tag: Any?, message: String) = route(Level2.INFO, tag, null, null) { message }
        fun warn(tag: Any?, message: String) = route(Level2.WARN, tag, null, null) { message }
        fun error(tag: Any?, message: String) = route(Level2.ERROR, tag, null, null) { message }
        fun w(tag: Any?, throwable: Throwable?, message: String) = route(Level2.WARN, tag, throwable, null) { message }
        fun e(tag: Any?, throwable: Throwable?, message: String) = route(Level2.ERROR, tag, throwable, null) { message }

        /** As [log] at [level], with a finished line. */
        fun log(tag: Any?, level: LogLevel, throwable: Throwable?, message: String) =
            log(level, tag, throwable) { message }

        fun logDebug(tag: Any?, logString: String) = route(Level2.DEBUG, tag, null, null) { logString }

        fun logError(throwable: Throwable? = null, tag: Any? = null, message: () -> String) =
            route(Level2.ERROR, throwable, null, tag, message)

        /** The tag text of a tag-like value: a String as it is, a [LogTag] by its value, else the owner's class name. */
        fun tagName(tag: Any?): String? = when (tag) {
            null -> null
            is String -> tag
            is LogTag -> tag.value
            is Logger -> tag.tag
            else -> tag.javaClass.simpleName.ifEmpty { tag.javaClass.name.substringAfterLast('.') }
        }

        private fun levelOf(priority: Int): Level2 = when {
            priority <= LogLevel.VERBOSE.priority -> Level2.VERBOSE
            priority == LogLevel.DEBUG.priority -> Level2.DEBUG
            priority == LogLevel.INFO.priority -> Level2.INFO
            priority == LogLevel.WARN.priority -> Level2.WARN
            priority == LogLevel.ERROR.priority -> Level2.ERROR
            else -> Level2.ASSERT
        }

        private fun route(level: Level2, first: Any?, second: Any?, tag: Any?, message: () -> String) {
            val marker = first as? Marker
            val throwable = first as? Throwable ?: second as? Throwable
            val tagText = tagName(tag)
                ?: tagName(first.takeUnless { it is Marker || it is Throwable })
                ?: (second as? String)
            log(level, marker, throwable, tagText, message)
        }

        private fun log(level: Level2, marker: Marker?, throwable: Throwable?, tag: String?, message: () -> String) {
            val android = LogLevel.entries.firstOrNull { it.name == level.name } ?: LogLevel.ERROR
            if (!isEnabled(android)) return
            when (level) {
                Level2.VERBOSE -> Log2.verbose(throwable, tag, message)
                Level2.DEBUG -> if (marker != null) Log2.d(marker, throwable, tag, message) else Log2.debug(throwable, tag, message)
                Level2.INFO -> if (marker != null) Log2.info(marker, throwable, tag, message) else Log2.info(throwable, tag, message)
                Level2.WARN -> if (marker != null) Log2.warn(marker, throwable, tag, message) else Log2.warn(throwable, tag, message)
                Level2.ERROR, Level2.ASSERT ->
                    if (marker != null) Log2.error(marker, throwable, tag, message) else Log2.error(throwable, tag, message)
            }
        }
    }
}

/** A logger tagged with [T]'s simple class name. */
inline fun <reified T : Any> Logger(): Logger = Logger(T::class.java.simpleName)

/** Logs under the receiver as the tag (a [LogTag], a text or an owner; see [Logger.tagName]). */
fun Any.verbose(throwable: Throwable? = null, message: () -> String) = Logger.verbose(this, throwable, message = message)
fun Any.debug(throwable: Throwable? = null, message: () -> String) = Logger.debug(this, throwable, message = message)
fun Any.info(throwable: Throwable? = null, message: () -> String) = Logger.info(this, throwable, message = message)
fun Any.warn(throwable: Throwable? = null, message: () -> String) = Logger.warn(this, throwable, message = message)
fun Any.error(throwable: Throwable? = null, message: () -> String) = Logger.error(this, throwable, message = message)

/** `log(tag, level, throwable, text)`: a finished line at [level]. */
fun log(tag: Any?, level: LogLevel, throwable: Throwable?, message: String) = Logger.log(tag, level, throwable, message)
