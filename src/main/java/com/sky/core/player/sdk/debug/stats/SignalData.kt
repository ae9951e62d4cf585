package com.sky.core.player.sdk.debug.stats

/**
 * A zero in every field means no active network, or signal that could not be determined.
 */
internal data class SignalData(

    /**
     * Approximate downstream bandwidth (bits per second) of the active network.
     */
    val downstreamBps: Long,

    /**
     * Approximate upstream bandwidth (bits per second) of the active network.
     */
    val upstreamBps: Long,

    /**
     * WiFi/cellular/ethernet signal strength, if available.
     * Range is 0 (none) to 4 (excellent).
     */
    val signalStrength: Int

) : Data()
