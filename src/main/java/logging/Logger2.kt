package logging

import app.player3.LogLevel

/*
 * The tag-based logging front the player code calls (Logger2, Logger, LogTag and the tag helpers).
 * Every line goes to Log2, so it reaches the same sinks as the rest of the app; a line below
 * Logger2.minLogLevel is dropped before its message is built.
 */

/** The name a class's log lines are filed under. */
class LogTag(val name: String) {

    /** The tag of [owner]: its class's simple name. */
    constructor(owner: Any) : this(tagNameOf(owner))

    override fun toString(): String = name

    override fun equals(other: Any?): Boolean = other is LogTag && other.name == name

    override fun hashCode(): Int = name.hashCode()

    companion object {
        /** The tag of [owner], or [name] when one is given. */
        fun of(owner: Any, name: String? = null): LogTag = LogTag(name ?: tagNameOf(owner))

        fun forInstance(owner: Any): LogTag = LogTag(owner)

        /** [name] when given, else the owner's class name, as a plain string. */
        fun get(owner: Any, name: String?): String = name ?: tagNameOf(owner)

        fun d(tag: Any?, message: String) = Logger2.d(tag, message)
        fun w(tag: Any?, throwable: Throwable?, message: String) = Logger2.w(tag, throwable, message)
    }
}

/** The simple class name of [owner] (or the string itself when [owner] is already a name). */
internal fun tagNameOf(owner: Any?): String = when (owner) {
    null -> "Log"
    is String -> owner
    is LogTag -> owner.name
    is Class<*> -> owner.simpleName.ifEmpty { owner.name }
    else -> owner.javaClass.simpleName.ifEmpty { owner.javaClass.name.substringAfterLast('.') }
}

/** A logger bound to one tag; the companion logs with a tag given on each call. */
class Logger2(val tag: String) {

    fun logDebug(message: () -> String) = d(tag, null, message)

    fun logError(throwable: Throwable? = null, message: () -> String) = e(tag, throwable, message)

    companion object {
        /** Lines below this level are not written. */
        @Volatile
        var minLogLevel: LogLevel = LogLevel.DEBUG

        fun isLoggable(level: LogLevel): Boolean =
            level != LogLevel.NONE && level.priority >= minLogLevel.priority

        fun log(level: LogLevel, tag: Any?, throwable: Throwable? = null, message: () -> String) {
            if (!isLoggable(level)) return
            val name = tag?.let { tagNameOf(it) }
            when (level) {
                LogLevel.VERBOSE -> Log2.verbose(throwable, name, message)
                LogLevel.DEBUG -> Log2.debug(throwable, name, message)
                LogLevel.INFO -> Log2.info(throwable, name, message)
                LogLevel.WARN -> Log2.warn(throwable, name, message)
                LogLevel.ERROR -> Log2.error(throwable, name, message)
                LogLevel.NONE -> Unit
            }
        }

        /** Logs under the simple name of [T]. */
        inline fun <reified T> log(level: LogLevel, throwable: Throwable? = null, noinline message: () -> String) =
            log(level, T::class.java.simpleName, throwable, message)

        fun v(tag: Any?, throwable: Throwable? = null, message: () -> String) = log(LogLevel.VERBOSE, tag, throwable, message)
        fun d(tag: Any?, throwable: Throwable? = null, message: () -> String) = log(LogLevel.DEBUG, tag, throwable, message)
        fun i(tag: Any?, throwable: Throwable? = null, message: () -> String) = log(LogLevel.INFO, tag, throwable, message)
        fun w(tag: Any?, throwable: Throwable? = null, message: () -> String) = log(LogLevel.WARN, tag, throwable, message)
        fun e(tag: Any?, throwable: Throwable? = null, message: () -> String) = log(LogLevel.ERROR, tag, throwable, message)

        fun v(tag: Any?, message: String) = v(tag, null) { message }
        fun d(tag: Any?, message: String) = d(tag, null) { message }
        fun i(tag: Any?, message: String) = i(tag, null) { message }
        fun w(tag: Any?, message: String) = w(tag, null) { message }
        fun e(tag: Any?, message: String) = e(tag, null) { message }
        fun w(tag: Any?, throwable: Throwable?, message: String) = w(tag, throwable) { message }
        fun e(tag: Any?, throwable: Throwable?, message: String) = e(tag, throwable) { message }

        fun verbose(tag: Any?, throwable: Throwable? = null, message: () -> String) = v(tag, throwable, message)
        fun debug(tag: Any?, throwable: Throwable? = null, message: () -> String) = d(tag, throwable, message)
        fun info(tag: Any?, throwable: Throwable? = null, message: () -> String) = i(tag, throwable, message)
        fun warn(tag: Any?, throwable: Throwable? = null, message: () -> String) = w(tag, throwable, message)
        fun error(tag: Any?, throwable: Throwable? = null, message: () -> String) = e(tag, throwable, message)

        /** The names some callers use for [isLoggable] and for the writer lines go through. */
        fun isEnabled(level: LogLevel): Boolean = isLoggable(level)
        val writer: Logger.Writer get() = Logger.writer
        val delegate: Logger.Writer get() = Logger.writer
    }
}

/** The tag-holding logger some classes keep; the companion takes the tag on each call, as Logger2's does. */
class Logger(val tag: Any?) {

    fun v(message: () -> String) = Logger2.v(tag, null, message)
    fun d(message: () -> String) = Logger2.d(tag, null, message)
    fun i(message: () -> String) = Logger2.i(tag, null, message)
    fun w(throwable: Throwable? = null, message: () -> String) = Logger2.w(tag, throwable, message)
    fun e(throwable: Throwable? = null, message: () -> String) = Logger2.e(tag, throwable, message)

    /** Writes a line at a raw android.util.Log priority. */
    fun interface Writer {
        fun log(priority: Int, tag: Any?, throwable: Throwable?, message: String?)

        fun write(priority: Int, tag: Any?, throwable: Throwable?, message: String?) = log(priority, tag, throwable, message)
    }

    companion object {
        /** Writes through Logger2 at the level whose priority matches, or the nearest one below it. */
        val writer: Writer = Writer { priority, tag, throwable, message ->
            val level = LogLevel.values().filter { it != LogLevel.NONE && it.priority <= priority }
                .maxByOrNull { it.priority } ?: LogLevel.VERBOSE
            Logger2.log(level, tag, throwable) { message.orEmpty() }
        }

        /** [writer] under the other names callers use. */
        val output: Writer get() = writer
        val printer: Writer get() = writer
        val delegate: Writer get() = writer
        val sink: Writer get() = writer

        fun isLoggable(level: LogLevel): Boolean = Logger2.isLoggable(level)

        fun v(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.v(tag, throwable, message)
        fun d(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.d(tag, throwable, message)
        fun i(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.i(tag, throwable, message)
        fun w(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.w(tag, throwable, message)
        fun e(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.e(tag, throwable, message)

        fun d(tag: Any?, message: String) = Logger2.d(tag, message)
        fun i(tag: Any?, message: String) = Logger2.i(tag, message)
        fun w(tag: Any?, throwable: Throwable?, message: String) = Logger2.w(tag, throwable, message)
        fun e(tag: Any?, throwable: Throwable?, message: String) = Logger2.e(tag, throwable, message)
        fun e(tag: Any?, message: String) = Logger2.e(tag, message)

        fun error(tag: Any? = null, throwable: Throwable? = null, message: () -> String) = Logger2.e(tag, throwable, message)

        /** A line under [tag] at the default level, debug. */
        fun log(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.d(tag, throwable, message)
    }
}

/** The receiver's tag. */
fun Any.logTag(): LogTag = LogTag(this)

/** [name] as a tag string; null gives the default tag. */
fun logTag(name: String?): String = name ?: tagNameOf(null)

/** [name] when given, else [owner]'s tag. */
fun logTag(owner: Any?, name: String?): String = name ?: tagNameOf(owner)

/** [name] when given, else [owner]'s tag. */
fun createLogTag(owner: Any, name: String? = null): String = name ?: tagNameOf(owner)

@JvmName("createOwnLogTag")
fun Any.createLogTag(): String = tagNameOf(this)

fun resolveLogTag(owner: Any): String = tagNameOf(owner)

fun resolveLogTag(name: String): String = name

@JvmName("resolveOwnLogTag")
fun Any.resolveLogTag(): String = tagNameOf(this)

/** [name] when given, else [owner]'s tag. */
fun tagFor(owner: Any, name: String? = null): String = name ?: tagNameOf(owner)

fun tagOf(owner: Any): LogTag = LogTag(owner)

fun logDebug(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.d(tag, throwable, message)

fun logDebug2(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.d(tag, throwable, message)

fun logError2(tag: Any?, throwable: Throwable? = null, message: () -> String) = Logger2.e(tag, throwable, message)

fun LogTag.log(level: LogLevel, throwable: Throwable? = null, message: () -> String) = Logger2.log(level, this, throwable, message)

fun LogTag.atLevel(level: LogLevel, throwable: Throwable? = null, message: () -> String) = Logger2.log(level, this, throwable, message)

fun LogTag.error(throwable: Throwable? = null, message: () -> String) = Logger2.e(this, throwable, message)

fun String.logD(message: () -> String) = Logger2.d(this, null, message)

fun String.i(throwable: Throwable? = null, message: () -> String) = Logger2.i(this, throwable, message)

fun String.w(throwable: Throwable? = null, message: () -> String) = Logger2.w(this, throwable, message)

/** Error-level line through Log2, in the form some callers use: `Log.logError(e, tag = ...) { ... }`. */
fun Log2.logError(throwable: Throwable? = null, tag: String? = null, message: () -> String) = error(throwable, tag, message)

/** Applies the player SDK's logging configuration: from now on lines below its minimum level are dropped. */
fun Logger.Companion.configure(configuration: app.player3.LoggingConfiguration) { Logger2.minLogLevel = configuration.minLogLevel }

/** Debug-level line through Log2 in the form `Log.log(tag) { ... }`, as Logger2.log(tag) writes it. */
fun Log2.log(tag: String?, throwable: Throwable? = null, message: () -> String) = debug(throwable, tag, message)
fun Log2.log(tag: String?, priority: LogLevel, throwable: Throwable? = null, message: () -> String) = Logger2.log(priority, tag, throwable, message)
fun resolveModuleLogTag(module: String): String = module
fun error(tag: String, throwable: Throwable? = null, message: () -> String) = Logger2.e(tag, throwable, message)

/** The tag a class's lines are filed under, as a plain name: its simple class name, or [name] when given. */
fun logTagOf(owner: Any, name: String? = null): String = name ?: tagNameOf(owner)
fun loggableTag(name: String): String = name

/** The tag this object's lines are filed under: its simple class name. */
fun Any.tag(): String = tagNameOf(this)

/** The tag of a whole module's lines: the module name itself. */

/** Makes the tag-holding [Logger] some classes keep. */
object LoggerFactory {
    fun create(tag: String): Logger = Logger(tag)
}

/** A debug line under [tag], in the named-argument form (logString) the UX controller calls. */
fun Logger.Companion.logDebug(tag: Any?, logString: String) = Logger2.d(tag, logString)

/** A line under [tag] at [level], in the logcat(tag, level) { ... } form the prefetch registry calls. */
fun logcat(tag: Any?, level: LogLevel, message: () -> String) = Logger2.log(level, tag, null, message)

/** A line under [tag] at [level], in the log(tag, level) { ... } form the precursor emitter calls. */
fun log(tag: Any?, level: LogLevel, message: () -> String) = Logger2.log(level, tag, null, message)

/** The tag string of [owner] (or [name] when given), in the LogTag.resolveLogTag form some SDK classes call. */
fun LogTag.Companion.resolveLogTag(owner: Any, name: String? = null): String = LogTag.get(owner, name)

/** The tag this object's lines are filed under (its simple class name), under the name some classes use. */
fun Any.getLogTag(): String = tagNameOf(this)

/** String-message forms of the long-named levels, in the form the embargo cue manager calls them. */
fun Logger2.Companion.verbose(tag: Any?, message: String) = Logger2.v(tag, message)
fun Logger2.Companion.debug(tag: Any?, message: String) = Logger2.d(tag, message)
fun Logger2.Companion.warn(tag: Any?, message: String) = Logger2.w(tag, message)
fun Logger2.Companion.error(tag: Any?, message: String) = Logger2.e(tag, message)
fun Logger.Companion.isEnabled(level: LogLevel): Boolean = Logger2.isLoggable(level)
/** A line filed under this tag, in the logTag.d { ... } form some player classes call. */
fun LogTag.v(message: () -> String) = Logger2.v(this, null, message)
fun LogTag.d(throwable: Throwable? = null, message: () -> String) = Logger2.d(this, throwable, message)
fun LogTag.i(message: () -> String) = Logger2.i(this, null, message)
fun LogTag.w(throwable: Throwable? = null, message: () -> String) = Logger2.w(this, throwable, message)
fun LogTag.e(throwable: Throwable? = null, message: () -> String) = Logger2.e(this, throwable, message)

/** The tag string of [owner] (or [name] when given), in the LogTag.tagFor form the cue registry calls. */
fun LogTag.Companion.tagFor(owner: Any, name: String? = null): String = LogTag.get(owner, name)

/** Logs this throwable as a warning under [tag], in the error.warnLog<T>(tag) form the safe session controller calls. */
fun <T : Throwable> T.warnLog(tag: LogTag) = Logger2.w(tag, this) { message ?: toString() }

/** The tag [name] (its owner given for the call's form only), in the LogTag.create(this, name) form some SDK classes call. */
fun LogTag.Companion.create(owner: Any, name: String): LogTag = LogTag.of(owner, name)

/** A debug line under [tag], in the logD(tag) { ... } form the prefetch manager calls. */
fun logD(tag: Any?, message: () -> String) = Logger2.d(tag, null, message)
