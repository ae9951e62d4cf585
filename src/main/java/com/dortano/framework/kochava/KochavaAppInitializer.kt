package com.dortano.framework.kochava

/**
 * Retrieves identifiers from Adobe and passes them on to Kochava
 * together with the opt-out state
 */
interface KochavaAppInitializer {

    /**
     * Returns at once; the work runs in a coroutine on the main dispatcher.
     */
    fun initialize()
}
