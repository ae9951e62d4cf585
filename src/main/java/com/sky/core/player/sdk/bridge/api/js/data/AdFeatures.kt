/*
 * Carries ad feature flags; isBrightlineAd is nullable, so it can be true, false or null.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class AdFeatures(
    val isBrightlineAd: Boolean?
)
