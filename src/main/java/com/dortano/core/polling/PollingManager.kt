package com.dortano.core.polling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Abstract manager for periodic polling jobs.
 *
 * Coordinates reconciling desired polling jobs with actual jobs.
 */
abstract class PollingManager<T> {
    private val batchProcessor = PollingScheduler(PollingDiff)

    /**
     * Starts or updates polling jobs.
     */
    fun start(scope: CoroutineScope, value: T) {
        // buildBatch runs inside the launched coroutine, not on the caller, and each start call
        // launches its own coroutine.
        scope.launch {
            val newBatch = buildBatch(value)
            // The same scope is passed on so scheduled jobs share the caller's lifetime.
            batchProcessor.applyBatch(scope, newBatch)
        }
    }

    /**
     * Creates the desired polling batch based on the current state.
     */
    protected abstract fun buildBatch(value: T): PollingBatch
}
