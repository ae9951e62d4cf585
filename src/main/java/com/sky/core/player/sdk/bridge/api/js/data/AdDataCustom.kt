package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.common.ads.AdVerificationData
import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Ad data passed to the JS side.
 * Values that are not required default to null or to an empty list.
 */
@JsApi
data class AdDataCustom(
    val name: String?,
    val identifier: String,
    val advertiser: String?,
    val duration: Long,
    val system: String? = null,
    val streamUrl: String? = null,
    val status: AdStatus,
    val positionWithinAdBreak: AdPosition?,
    val streamFormat: String? = null,
    val clickUrl: String? = null,
    val skipOffset: Long? = null,
    val adTagUrl: String? = null,
    val features: AdFeatures?,
    val adVerificationData: List<AdVerificationData>? = emptyList(),
    val extensions: List<AdExtension> = emptyList(),
    val companions: List<CompanionAd> = emptyList()
)
