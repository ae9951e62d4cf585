package com.galratec.feature.profiles.ui.legacy.whoswatching

/**
 * Implemented by FailoverTracker, which records each outcome as an analytics event.
 */
interface FailoverCallback {

    /**
     * Reports whether the failover mode for personas was triggered.
     *
     * @param [wasTriggered] true if the failover mode was triggered.
     */
    fun onFailoverTriggered(wasTriggered: Boolean)
}
