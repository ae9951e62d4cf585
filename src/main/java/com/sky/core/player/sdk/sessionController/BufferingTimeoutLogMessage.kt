/*
 * Builds the log line for a buffering timer that fired, giving its id and timeout in milliseconds.
 */
package com.sky.core.player.sdk.sessionController

class BufferingTimeoutLogMessage(private val timerId: String, private val timeoutMs: Long) :
    () -> String {
    override fun invoke(): String =
        "BufferingTimer with id $timerId fired onBufferingTimeout after ${timeoutMs}ms"
}
