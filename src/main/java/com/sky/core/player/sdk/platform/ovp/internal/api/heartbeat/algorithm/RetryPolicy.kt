/*
 * Chooses whether a failed heartbeat's error is worth retrying.
 */
package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

internal interface RetryPolicy {

    fun shouldRetry(error: Throwable): Boolean

    companion object {

        /**
         * Always returns a new DefaultRetryPolicy.
         */
        fun createPolicy(): RetryPolicy {
            return com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm.DefaultRetryPolicy()
        }
    }
}
