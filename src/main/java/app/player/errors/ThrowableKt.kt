/*
 * Helpers that read messages and causes along exception chains.
 */
package app.player.errors

fun Throwable.describe(): String =
    localizedMessage.takeIf { !it.isNullOrEmpty() } ?: message.takeIf { !it.isNullOrEmpty() } ?: toString()

/**
 * Matches the exact class only, not subclasses, checking each cause in turn.
 */
fun Throwable.isCausedBy(exception: Class<out Throwable>): Boolean =
    javaClass == exception || cause?.isCausedBy(exception) ?: false

/**
 * Gives "" both when nothing matches and when the match's message is null.
 */
fun Throwable.getMessageOfType(exception: Class<out Throwable>): String =
    if (javaClass == exception) {
        message ?: ""
    } else {
        cause?.getMessageOfType(exception) ?: ""
    }

/**
 * Reports only the innermost cause's toString and its stack frames.
 */
fun Throwable.describeRootCause(): String =
    cause?.describeRootCause() ?: "$this:${stackTrace.joinToString()}"

/** The SDK's thread-check exception under the name the thread checks import it by. */
internal typealias WrongThreadException = com.sky.core.player.sdk.exception.WrongThreadException
