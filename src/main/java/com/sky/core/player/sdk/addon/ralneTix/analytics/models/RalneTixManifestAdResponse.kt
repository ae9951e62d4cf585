package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import kotlinx.serialization.Serializable

/**
 * Represents the Ad tracking metadata from a RalneTix manifest response.
 *
 * @property version The version of the manifest response.
 * @property identifiers A list of Ads.
 */
@Serializable
data class RalneTixManifestAdResponse(
    val version: String,
    val identifiers: List<RalneTixManifestAd>,
)
