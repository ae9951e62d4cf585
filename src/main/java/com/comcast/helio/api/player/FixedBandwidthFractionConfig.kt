/*
 * Player config carrying only a bandwidth fraction; live is off, with no live configuration.
 */
package com.comcast.helio.api.player

class FixedBandwidthFractionConfig(override val adaptiveTrackSelectionBandwidthFraction: Float) : PlayerConfig {
    override val isLiveEnabled: Boolean
        get() = false
    override val liveConfiguration: y3.r_2.g_2?
        get() = null
}
