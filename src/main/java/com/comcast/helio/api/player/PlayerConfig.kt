/*
 * Read-only options: whether live is enabled, the bandwidth fraction used in track selection, and
 * a nullable live configuration.
 */
package com.comcast.helio.api.player

import y3.r_2

interface PlayerConfig {

    val isLiveEnabled: Boolean
    val adaptiveTrackSelectionBandwidthFraction: Float
    val liveConfiguration: r_2.g_2?
}
