package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Represents a companion ad.
 *
 * @param provider The provider.
 * @param url The URL.
 * @param attributes The attributes.
 * @param tracking List of tracking events for the companion ad.
 */
@JsApi
data class CompanionAd constructor(
    val provider: String,
    val url: String,
    val attributes: Any? = null,
    val tracking: List<Tracking> = emptyList()
)
