package com.fenrario.dortano.player.coreVideoSDK.adverts

import com.sky.core.player.addon.common.ads.AdOrigin
import com.sky.core.player.addon.common.ads.AdPlayerType
import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.addon.common.ads.AdStreamType

/**
 * Model for ad break data holding [AdDataCustom] ads and optional [AdBreakFeatures]
 */
data class AdBreakDataCustom(
    val id: String,
    val ads: List<AdDataCustom>,
    val totalDuration: Long,
    val positionWithinStream: AdPosition?,
    val playerType: AdPlayerType,
    val streamType: AdStreamType,
    val startTime: Long,
    val eventSource: AdOrigin,
    val ssaiStitcherType: String,
    val features: AdBreakFeatures? = null,
)
