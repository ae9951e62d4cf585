/*
 * Supplies a lazily built log message for a failed session start, reporting attempt plus one, so
 * attempt 0 reads 1.
 */
package com.dortano.player.engine

internal class RetryLogMessage(
    private val attempt: Int,
) : () -> String {
    override fun invoke(): String = "Start Session failed. Attempt of retrying: ${attempt + 1}"
}
