/*
 * Pairs a nullable URL with a nullable TrackingType event.
 */
package com.sky.core.player.common.metadata

import com.sky.core.player.addon.common.metadata.TrackingType

data class Tracking(
    val url: String?,
    val eventType: TrackingType?,
)
