package com.dortano.legacy.monolith.pdp

/**
 * Receives events and reacts once enough of them arrive within a time window.
 */
interface ThresholdCallback {
    /**
     * Called for each event.
     */
    fun onThresholdReached()
}
