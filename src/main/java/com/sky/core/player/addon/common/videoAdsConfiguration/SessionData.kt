package com.sky.core.player.addon.common.videoAdsConfiguration

import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * playerDimensions uses Pair<Int, Int>; abHeaders defaults to null and cdnFrontedDai to false.
 */
data class SessionData(
    val adCompatibilityEncodingProfile: String?,
    val adServerContentId: String?,
    val cdnName: String,
    val playerDimensions: Pair<Int, Int>,
    val playbackType: PlaybackType,
    val abHeaders: Map<String, String>? = null,
    val cdnFrontedDai: Boolean = false
)
