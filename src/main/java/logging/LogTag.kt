package logging

import app.player3.LogLevel

/**
 * A log tag. Built from a text, or from an owner (its simple class name) and an optional name,
 * which wins when given. The companion's factories answer the tag text itself.
 */
class LogTag(val value: String) {

    constructor() : this("")
    constructor(owner: Any, name: String? = null) : this(tagFor(owner, name))

    override fun toString(): String = value
    override fun equals(other: Any?): Boolean = other is LogTag && other.value == value
    override fun hashCode(): Int = value.hashCode()

    companion object {
        fun create(owner: Any, name: String? = null): String = tagFor(owner, name)
        fun of(owner: Any, name: String? = null): String = tagFor(owner, name)
        fun tagFor(owner: Any, name: String? = null): String = logging.tagFor(owner, name)
        fun forInstance(owner: Any, name: String? = null): String = tagFor(owner, name)
        fun get(owner: Any, name: String? = null): String = tagFor(owner, name)
        fun tagOf(owner: Any, name: String? = null): String = tagFor(owner, name)
        fun logTag(owner: Any, name: String? = null): String = tagFor(owner, name)

        /** Logging under a tag, handed on to [Logger]. */
        val logger: Logger.Writer get() = Logger.writer
        fun isLoggable(level: LogLevel): Boolean = Logger.isLoggable(level)
        fun d(tag: Any?, message: String) = Logger.d(tag, message)
        fun w(tag: Any?, throwable: Throwable?, message: String) = Logger.w(tag, throwable, message)
    }
}

/**
 * The tag of [owner]: [name] when given; an owner that is itself a text is the tag; else the
 * owner's simple class name (for an anonymous or local class, the last part of its binary name).
 */
@JvmName("tagForOf")
fun tagFor(owner: Any?, name: String? = null): String = name ?: when (owner) {
    null -> ""
    is CharSequence -> owner.toString()
    is LogTag -> owner.value
    else -> owner.javaClass.simpleName.ifEmpty { owner.javaClass.name.substringAfterLast('.') }
}

/** The receiver's tag: [name] when given, else its simple class name. */
fun Any.tagFor(name: String? = null): String = tagFor(this, name)
fun Any.tagOf(name: String? = null): String = tagFor(this, name)
fun Any.logTag(name: String? = null): String = tagFor(this, name)
fun Any.createLogTag(name: String? = null): String = tagFor(this, name)
fun Any.createTag(name: String? = null): String = tagFor(this, name)
fun Any.resolveLogTag(name: String? = null): String = tagFor(this, name)
fun Any.getLogTag(name: String? = null): String = tagFor(this, name)
fun Any.logTagFor(name: String? = null): String = tagFor(this, name)
fun Any.genLogTag(name: String? = null): String = tagFor(this, name)

@JvmName("tagOfOf")
fun tagOf(owner: Any, name: String? = null): String = tagFor(owner, name)
@JvmName("logTagOf")
fun logTag(owner: Any?, name: String? = null): String = tagFor(owner, name)
@JvmName("createLogTagOf")
fun createLogTag(owner: Any, name: String? = null): String = tagFor(owner, name)
@JvmName("createTagOf")
fun createTag(owner: Any, name: String? = null): String = tagFor(owner, name)
@JvmName("resolveLogTagOf")
fun resolveLogTag(owner: Any, name: String? = null): String = tagFor(owner, name)
@JvmName("logTagForOf")
fun logTagFor(owner: Any, name: String? = null): String = tagFor(owner, name)
@JvmName("genLogTagOf")
fun genLogTag(owner: Any, name: String? = null): String = tagFor(owner, name)
fun namedLogTag(name: String): String = name

/** The tag of a module, named by its module name. */
fun resolveModuleLogTag(module: String): String = module

/** The receiver's tag, as [tagFor]. */
fun Any.tag(name: String? = null): String = tagFor(this, name)
