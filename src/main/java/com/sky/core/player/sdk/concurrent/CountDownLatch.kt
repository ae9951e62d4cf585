package com.sky.core.player.sdk.concurrent

import java.util.concurrent.TimeUnit

interface CountDownLatch {
    /**
     * The timeout defaults to milliseconds, so await(500) waits for at most half a second.
     */
    suspend fun await(timeout: Long, unit: TimeUnit = TimeUnit.MILLISECONDS): Boolean
    suspend fun await()
    fun countDown()
    fun getCount(): Long

    companion object {
        /**
         * Constructs a {@code CountDownLatch} initialized with the given count.
         *
         * @param initialCount the number of times {@link #countDown} must be invoked
         *        before threads can pass through {@link #await}
         * @throws IllegalArgumentException if {@code initialCount} is negative
         */
        operator fun invoke(initialCount: Int): CountDownLatch {
            // The count is checked by the implementation, so a negative count throws
            // IllegalArgumentException.
            return CountDownLatchImpl(initialCount)
        }
    }
}
