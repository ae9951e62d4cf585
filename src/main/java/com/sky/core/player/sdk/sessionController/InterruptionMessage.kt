/*
 * Yields the exception's message, or "Interrupted by" plus the exception's string form when the
 * message is null.
 */
package com.sky.core.player.sdk.sessionController

class InterruptionMessage(private val exception: Exception) : () -> String? {
    override fun invoke() = exception.message ?: "Interrupted by $exception"
}
