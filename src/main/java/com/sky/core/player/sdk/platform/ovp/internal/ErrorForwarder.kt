package com.sky.core.player.sdk.platform.ovp.internal

import app.player.errors.OvpException
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider

/**
 * Holds the listener registered with the OVP PlaybackSession and either delegates the received
 * errors to the real listener or ignores them when no listener is set.
 */
class ErrorForwarder : VideoPlatformIntegrationProvider.Listener {

    private var delegate: VideoPlatformIntegrationProvider.Listener? = null

    override fun onError(error: OvpException) {
        // With no delegate set, the error is dropped silently instead of being queued for a
        // listener set later.
        delegate?.onError(error)
    }

    /**
     * sets the client's Listener to whom the updates are forwarded to.
     * If this method is called with null value then updates are ignored.
     */
    fun setDelegate(listener: VideoPlatformIntegrationProvider.Listener?) {
        // Replaces any previous listener; passing null stops forwarding, and the same forwarder
        // can stay registered with the session.
        delegate = listener
    }

}
