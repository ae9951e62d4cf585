/*
 * Decides whether a failed heartbeat may be retried by the kind of error. HTTP failures other than
 * 403, network errors, and heartbeat errors whose code is in a fixed set are retryable. Anything
 * else is not.
 */
package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import app.ovp.error.HeartbeatError
import app.ovp.error.OvpNetworkError
import retrofit2.HttpException

internal class DefaultRetryPolicy : RetryPolicy {
    override fun shouldRetry(error: Throwable): Boolean {
        return when (error) {
            is HttpException -> {
                when {
                    // A 403 response stops retries, and every other HTTP status is treated as
                    // retryable.
                    error.code() == 403 -> false
                    else -> true
                }
            }

            is OvpNetworkError -> true

            is HeartbeatError -> {
                error.isRetryableCode()
            }

            else -> false
        }
    }

    private fun HeartbeatError.isRetryableCode(): Boolean {
        return code in retryableCodes
    }

    companion object {
        private val retryableCodes = setOf(
            "SERVICE_UNAVAILABLE",
            "UNEXPECTED_JSON_RESPONSE",
            "OVP_HTTP_NETWORK_ERROR",
            "LIBRARY_ERROR",
        )
    }
}
