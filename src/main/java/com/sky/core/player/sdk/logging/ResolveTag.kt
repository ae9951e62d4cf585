package com.sky.core.player.sdk.logging

/**
 * The log tag of the receiver: the given tag when there is one, else the receiver's simple class
 * name (for an anonymous or local class, the last part of its binary name).
 */
fun Any.resolveTag(tag: String? = null): String =
    tag ?: javaClass.simpleName.ifEmpty { javaClass.name.substringAfterLast('.') }

/** The log tag of [owner], as [Any.resolveTag]. */
@JvmName("resolveTagOf")
fun resolveTag(owner: Any, tag: String? = null): String = owner.resolveTag(tag)

/** A debug line under [tag]; the message is built only when debug lines are written. */
fun logDebug(tag: String, message: () -> String) = logging.Logger2.d(tag, null, message)
