package com.dortano.framework.brazekit

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Interface for receiving status changes about the mParticle Service Provider.
 */
@Instrumented
internal interface MParticleBrazeKitReceiver {
    /**
     * Sets a new listener to receive broadcasted intents.
     * @param statusChangeListener the listener for receiving the status broadcasts
     */
    fun addStatusListener(statusChangeListener: ActiveStateListener)

    /**
     * Removes a listener for status broadcasts.
     * @param statusChangeListener the listener for receiving the status broadcasts
     */
    fun removeStatusListener(statusChangeListener: ActiveStateListener)
}
