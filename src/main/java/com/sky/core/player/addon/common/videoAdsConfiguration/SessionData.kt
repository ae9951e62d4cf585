package com.sky.core.player.addon.common.videoAdsConfiguration

import D4.j_2

import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * playerDimensions uses j_2; abHeaders defaults to null and cdnFrontedDai to false.
 */
data class SessionData(
    val adCompatibilityEncodingProfile: String?,
    val adServerContentId: String?,
    val cdnName: String,
    val playerDimensions: j_2,
    val playbackType: PlaybackType,
    val abHeaders: Map<String, String>? = null,
    val cdnFrontedDai: Boolean = false
)
