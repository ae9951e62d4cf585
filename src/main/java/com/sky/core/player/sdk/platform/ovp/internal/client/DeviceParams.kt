/*
 * Mutable device capabilities defaulting to no HDCP, H264, HD and SDR only; robustness alone is
 * read-only and may stay null.
 */
package com.sky.core.player.sdk.platform.ovp.internal.client

import ovp.playback.AssetPlaybackInfo
import ovp.playback.ColorSpace
import ovp.playback.Robustness
import app.playout.VideoFormat2

data class DeviceParams(
    var hdcpEnabled: Boolean = false,
    var videoCodec: AssetPlaybackInfo = AssetPlaybackInfo.H264,
    var maxVideoFormat: VideoFormat2 = VideoFormat2.HD,
    var colorSpace: List<ColorSpace> = listOf(ColorSpace.SDR),
    val robustness: Robustness? = null
)
