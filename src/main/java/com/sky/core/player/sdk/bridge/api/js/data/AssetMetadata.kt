/*
 * Holds descriptive asset metadata: identifiers, titles, episode and season numbers, duration and
 * synopsis.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Every field defaults to null, so callers pass only the values they know.
 */
@JsApi
data class AssetMetadata(
    val id: String? = null,
    val availableAt: String? = null,
    val contentType: String? = null,
    val duration: Float? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val seasonNumber: Int? = null,
    val seriesTitle: String? = null,
    val subType: String? = null,
    val synopsis: String? = null,
    val title: String? = null,
)
