/*
 * Decides, after each heartbeat response, whether to schedule the next heartbeat or stop the
 * stream. A success clears the failure count and schedules again. An error that counts as
 * retryable schedules again only while fewer than allowMissedCount failures have built up; any
 * other error calls stopStream with the error's status code and clears the count. The count lives
 * in the companion object, which lets it span the fresh callback created for each heartbeat. For
 * example, with allowMissedCount 2, failures go 0→1→2, and the third retryable error stops the
 * stream.
 */
package com.sky.sps.api.heartbeat.timer

import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError
import com.sky.sps.errors.SpsInputOutputTimeoutError
import com.sky.sps.errors.SpsServerError

internal class SpsHeartbeatResponsePayloadSpsCallback(
    private val allowMissedCount: Int,
    private val spsAlarmScheduler: SpsAlarmScheduler,
) : SpsCallback<SpsHeartbeatStartResponsePayload> {

    override fun onError(errorInfo: SpsError) {
        // A 403 server error is never retried; other server errors and timeouts are; anything else
        // is matched against the listed codes.
        val isRetryable: Boolean = when (errorInfo) {
            is SpsServerError -> (errorInfo.httpErrorCode != 403) // a 403 is never retried
            is SpsInputOutputTimeoutError ->
                // always retry timeout errors
                true
            else -> errorInfo.isRetryableError()
        }

        // With allowMissedCount 0, the first error of any kind stops the stream.
        if (isRetryable && hasRetriesLeft()) {
            consecutiveFailures++
            spsAlarmScheduler.scheduleAlarm()
        } else {
            spsAlarmScheduler.stopStream(errorInfo.statusCode)
            // Reset after stopping so a later heartbeat session starts from zero.
            resetFailures()
        }
    }

    override fun onSuccess(payload: SpsHeartbeatStartResponsePayload) {
        resetFailures()
        spsAlarmScheduler.scheduleAlarm()
    }

    private fun hasRetriesLeft(): Boolean {
        return consecutiveFailures < allowMissedCount
    }

    /**
     * This is a substring match, so any status code that contains a listed code also qualifies.
     */
    private fun SpsError.isRetryableError(): Boolean = retryableErrorCodes.any { statusCode.contains(it) }

    private fun resetFailures() {
        consecutiveFailures = 0
    }

    companion object {
        // Shared by all callbacks, so misses are counted across consecutive heartbeats
        private var consecutiveFailures = 0

        // Status codes that are worth retrying
        private val retryableErrorCodes = listOf(
            "SERVICE_UNAVAILABLE",
            "UNEXPECTED_JSON_RESPONSE",
            "HTTP_NETWORK_ERROR",
            "LIBRARY_ERROR"
        )
    }
}
