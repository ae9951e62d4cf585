package com.dortano.feature.asyncnotifications.broker

/**
 *  Policy rules to establish MQTT connection
 */
public interface ConnectionPolicy {
    /**
     * Return boolean to tell if MQTT connect request should be fired or not
     */
    public fun shouldConnect(systemState: SystemState): Boolean

    /**
     * Return boolean to tell if MQTT reconnect should be done or not
     */
    public fun shouldReconnect(
        currentSystemState: SystemState,
        previousSystemState: SystemState?,
    ): Boolean
}
