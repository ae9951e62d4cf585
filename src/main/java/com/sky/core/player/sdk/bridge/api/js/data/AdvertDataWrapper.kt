/*
 * Pairs optional ad data with required ad-break data; the positions and error are optional and
 * default to null.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class AdvertDataWrapper(
    var ad: AdDataCustom?,
    var adBreak: AdBreakDataCustom,
    val adPosition: Double? = null,
    val adBreakPosition: Double? = null,
    val error: BridgePlayerError? = null,
)
