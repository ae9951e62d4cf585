package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Contains features relevant to a specific ad break.
 *
 * @property containsBrightlineAds Indicates whether this ad break contains Brightline ads.
 */
@JsApi
data class AdBreakFeatures(
    val containsBrightlineAds: Boolean?
)
