/*
 * Builds the log line for a started buffering timer; a null id prints as "null".
 */
package com.sky.core.player.sdk.sessionController

class BufferingTimerStartedLogMessage(
    private val timerId: String?,
    private val timeoutMs: Long
) : () -> String {
    override fun invoke(): String =
        "BufferingTimer started with id $timerId and timeout ${timeoutMs}ms"
}
