package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.addon.common.ads.AdOrigin
import com.sky.core.player.addon.common.ads.AdPlayerType
import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.addon.common.ads.AdStreamType
import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Ad break information exposed to the JavaScript environment.
 *
 * @property id Identifier of the ad break.
 * @property ads List of ad data associated with this ad break.
 * @property totalDuration Total duration of the ad break.
 * @property positionWithinStream The position of the ad break within the stream.
 * @property playerType The player type to display the ad.
 * @property streamType The type of the stream the ad break belongs to.
 * @property startTime Start time of the ad break.
 * @property eventSource Where the ad break originated from.
 * @property ssaiStitcherType Server-side ad insertion (SSAI) stitcher type.
 * @property features Optional features associated with this ad break.
 */
@JsApi
data class AdBreakDataCustom(
    val id: String,
    val ads: List<com.sky.core.player.sdk.bridge.api.js.data.AdDataCustom>,
    val totalDuration: Long,
    val positionWithinStream: AdPosition?,
    val playerType: AdPlayerType,
    val streamType: AdStreamType,
    val startTime: Long,
    val eventSource: AdOrigin,
    val ssaiStitcherType: String,
    val features: com.sky.core.player.sdk.bridge.api.js.data.AdBreakFeatures? = null
)
