/*
 * Retries a suspending operation and passes the outcome to a cancellable continuation rather than
 * returning it. Only PlaybackSourceException leads to another attempt, after a delay. Any other
 * Exception resumes the continuation with that error at once.
 */
package com.dortano.player.engine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import logging.Log2
import app.playback.errors.PlaybackSourceException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs [operation] up to [maxAttempts] times and resumes [continuation] with the outcome.
 */
internal class RetryWithCancellationCoroutine(
    private val maxAttempts: Int,
    private val operation: suspend () -> Unit,
    private val continuation: CancellableContinuation<Unit>,
    private val delayBetweenAttempts: Long,
    private val id: String,
) {

    suspend operator fun invoke() {
        // Attempts count from 1, so maxAttempts 3 runs attempts 1, 2 and 3; with maxAttempts of 0
        // or less the loop never runs and the continuation is never resumed.
        var attempt = 1
        while (attempt <= maxAttempts) {
            try {
                Log2.d(tag = "PlayerEngine") { "Retry '$id': attempt $attempt/$maxAttempts" }
                operation()
                Log2.d(tag = "PlayerEngine") { "Retry '$id': succeeded on attempt $attempt" }
                continuation.resume(Unit)
                return
            } catch (e: PlaybackSourceException) {
                Log2.w(tag = "PlayerEngine") { "Retry '$id': attempt $attempt failed - ${e.message}" }
                // On the final attempt the exception goes to the continuation without a further
                // delay.
                if (attempt >= maxAttempts) {
                    Log2.error(e, "PlayerEngine") { "Retry '$id': failed after $maxAttempts attempts" }
                    continuation.resumeWithException(e)
                    return
                }
                delay(delayBetweenAttempts)
            } catch (e: Exception) {
                Log2.error(e, "PlayerEngine") { "Retry '$id': unexpected error" }
                continuation.resumeWithException(e)
                return
            }
            attempt++
        }
    }
}
