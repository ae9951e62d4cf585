package com.sky.core.player.addon.common.metadata

/**
 * Used to notifies the ad server while an ad is played.
 *
 * @property url The URL to be notified.
 * @property eventType The type of tracking.
 */
data class Tracking(
    var url: String? = null,
    var eventType: TrackingType? = null,
)
