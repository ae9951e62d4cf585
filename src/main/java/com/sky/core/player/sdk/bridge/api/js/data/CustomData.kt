package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Represents custom data.
 *
 * @param assetContext The context of the asset that is to be played.
 * @param assetId The id of the asset that is to be played.
 * @param playoutRect The [PlayoutRect] of the player.
 * @param vac The [VacResponse] configuration.
 * @param nativeReporting The [NativeReporting] configuration.
 * @param elteRo The live preroll ad breaks.
 */
@JsApi
data class CustomData(
    val assetContext: String? = null,
    val assetId: String? = null,
    val playoutRect: PlayoutRect? = null,
    var vac: VacResponse? = null,
    val nativeReporting: NativeReporting? = null,
    val elteRo: List<AdBreakDataCustom>? = null
)
