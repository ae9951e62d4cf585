package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the tracking data of a single ad listed in a RalneTix manifest response.
 *
 * @property creativeId Scheme value (the id for the scheme listed below)
 * @property adId Ad Id
 * @property trackingUri The tracking URI for this ad.
 * @property customVastData Optional custom VAST data.
 */
@Serializable
data class RalneTixManifestAd(
    val scheme: String,
    @SerialName("value") val creativeId: String,
    @SerialName("ad_position") val adId: String,
    @SerialName("ad_type") val adType: String,
    @SerialName("tracking_uri") val trackingUri: String,
    @SerialName("custom_vast_data") val customVastData: String?,
)
