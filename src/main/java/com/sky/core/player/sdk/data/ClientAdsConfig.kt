package com.sky.core.player.sdk.data

// Playout metadata keyed by platform format
@Deprecated("Client ads configuration is not in use")
internal typealias ClientAdsConfig = Map<String, PlayoutMetadata>

/**
 * Values per platform format key in ClientAdsConfig. The alias is deprecated as unused, so changes
 * here affect no active configuration path.
 */
internal data class PlayoutMetadata(
    // hbbTimeEventInstructions
    val lookIntoFuture: Int,
    val lookIntoPast: Int,
    // At the start of each presentation period, a section of the Event Message Box Associations,
    // Wall Clock Anchor Association Extensions and NTP Wall Clock Drift Extension aligned with the start
    val timeWindow: Int
)
