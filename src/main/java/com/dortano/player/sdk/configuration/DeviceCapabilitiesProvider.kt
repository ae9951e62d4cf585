package com.dortano.player.sdk.configuration

/**
 * Provides info about device capabilities
 */
interface DeviceCapabilitiesProvider {
    /**
     * Returns the capabilities as one string passed straight into the configuration.
     */
    fun invoke(): String?
}
