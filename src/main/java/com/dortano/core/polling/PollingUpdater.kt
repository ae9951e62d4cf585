package com.dortano.core.polling

interface PollingUpdater<T> {
    /**
     * Applies a state update and returns the resulting [PollingBatch].
     */
    fun applyUpdate(value: T, update: suspend (T) -> T?): PollingBatch
}
