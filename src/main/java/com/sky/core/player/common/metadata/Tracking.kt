package com.sky.core.player.common.metadata

/**
 * Both fields are required constructor arguments, yet either may be null.
 */
data class Tracking(
    val url: String?,
    val eventType: TrackingType?,
)
