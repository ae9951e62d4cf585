/*
 * Helpers that read a throwable's message and search its cause chain recursively, stopping at the
 * first exact class match.
 */
package com.sky.core.player.sdk.exception

internal fun Throwable.getInternalMessage(): String {
    // Prefers the localized message, then the plain message, and falls back to toString when both
    // are null or empty.
    return if (this.localizedMessage.isNullOrEmpty()) {
        if (this.message.isNullOrEmpty()) {
            this.toString()
        } else {
            this.message!!
        }
    } else {
        this.localizedMessage!!
    }
}

fun Throwable.isOrContainsException(exception: Class<out Throwable>): Boolean {
    // Compares exact classes, so a subclass of exception does not match.
    return if (this.javaClass == exception) {
        true
    } else {
        this.cause?.isOrContainsException(exception) ?: false
    }
}

fun Throwable.messageFor(exception: Class<out Throwable>): String {
    return if (this.javaClass == exception) {
        this.message ?: ""
    } else {
        this.cause?.messageFor(exception) ?: ""
    }
}

// Describes the innermost cause together with its first stack frame.
fun Throwable.rootCause(): String {
    return this.cause?.rootCause()
        ?: "${this.toString()}:${this.stackTrace.first()}"
}
