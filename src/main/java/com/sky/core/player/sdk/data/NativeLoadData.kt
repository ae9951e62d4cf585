package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Data class to store load data from the native player.
 */
data class NativeLoadData(
    val streamFormatType: StreamFormatType,
    val autoplay: Boolean,
    val playbackType: PlaybackType,
    val position: Int,
    val defaultAudioLanguage: List<String>?,
    val cdn: OVP.Cdn,
    val drmConfiguration: DrmConfiguration,
    val muted: Boolean?,
    val volume: Int?
)
