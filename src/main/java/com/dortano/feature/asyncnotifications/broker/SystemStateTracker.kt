package com.dortano.feature.asyncnotifications.broker

import app.tracking3.ConnectionReporter.ConnectionData

/**
 * Builds the connection analytics payload from a state transition.
 */
public interface SystemStateTracker {
    /**
     * Detect when system states change and return broker connection state for firing analytics event
     */
    public fun detectChange(
        connect: Boolean,
        current: SystemState,
        previous: SystemState?,
    ): ConnectionData
}
