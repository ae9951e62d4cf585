/*
 * Builds the log line for a cancelled buffering timer, with its id, elapsed milliseconds and the
 * cause's message; a null id or message prints as "null".
 */
package com.sky.core.player.sdk.sessionController

class BufferingTimerCancelledLogMessage(
    private val timerId: String?,
    private val elapsedMs: Long,
    private val cause: Throwable?
) : () -> String {
    override fun invoke(): String =
        "BufferingTimer with id $timerId cancelled after ${elapsedMs}ms (reason: ${cause?.message})"
}
