package com.sky.core.player.sdk.platform.ovp.internal

import com.sky.core.player.sdk.platform.ovp.internal.client.OvpDevicePlaybackCapabilities
import ovp.playback.AssetAudio
import ovp.playback.AssetPlaybackInfo
import ovp.playback.AssetSubtitles
import ovp.playback.AudioCodec
import ovp.playback.ContainerFormat

/**
 * A getter, so each read builds a new list; callers may not rely on identity between reads.
 */
internal val defaultClientConfigs: List<OvpDevicePlaybackCapabilities>
    get() = listOf(
        // Normal Dash
        OvpDevicePlaybackCapabilities(
            assetAudio = AssetAudio.DASH,
            assetSubtitles = AssetSubtitles.WIDEVINE,
            assetPlaybackInfo = AssetPlaybackInfo.H264,
            audioCodec = AudioCodec.AAC,
            containerFormat = ContainerFormat.TS
        ),
        // No DRM Dash
        OvpDevicePlaybackCapabilities(
            assetAudio = AssetAudio.DASH,
            assetSubtitles = AssetSubtitles.NONE,
            assetPlaybackInfo = AssetPlaybackInfo.H264,
            audioCodec = AudioCodec.AAC,
            containerFormat = ContainerFormat.TS
        ),

        // Normal Cmaf
        OvpDevicePlaybackCapabilities(
            assetAudio = AssetAudio.DASH,
            assetSubtitles = AssetSubtitles.WIDEVINE,
            assetPlaybackInfo = AssetPlaybackInfo.H264,
            audioCodec = AudioCodec.AAC,
            containerFormat = ContainerFormat.ISOBMFF
        ),
        // No DRM Cmaf
        OvpDevicePlaybackCapabilities(
            assetAudio = AssetAudio.DASH,
            assetSubtitles = AssetSubtitles.NONE,
            assetPlaybackInfo = AssetPlaybackInfo.H264,
            audioCodec = AudioCodec.AAC,
            containerFormat = ContainerFormat.ISOBMFF,
        )
    )

/**
 * Same four combinations and order as defaultClientConfigs with H265 in place of H264; keep the
 * two lists aligned when one changes.
 */
internal val hevcClientConfigs: List<OvpDevicePlaybackCapabilities>
    get() = listOf(
        // Normal Dash
        OvpDevicePlaybackCapabilities(
            assetAudio = AssetAudio.DASH,
            assetSubtitles = AssetSubtitles.WIDEVINE,
            assetPlaybackInfo = AssetPlaybackInfo.H265,
            audioCodec = AudioCodec.AAC,
            containerFormat = ContainerFormat.TS
        ),
        // No DRM Dash
        OvpDevicePlaybackCapabilities(
            assetAudio = AssetAudio.DASH,
            assetSubtitles = AssetSubtitles.NONE,
            assetPlaybackInfo = AssetPlaybackInfo.H265,
            audioCodec = AudioCodec.AAC,
            containerFormat = ContainerFormat.TS
        ),

        // Normal Cmaf
        OvpDevicePlaybackCapabilities(
            assetAudio = AssetAudio.DASH,
            assetSubtitles = AssetSubtitles.WIDEVINE,
            assetPlaybackInfo = AssetPlaybackInfo.H265,
            audioCodec = AudioCodec.AAC,
            containerFormat = ContainerFormat.ISOBMFF
        ),
        // No DRM Cmaf
        OvpDevicePlaybackCapabilities(
            assetAudio = AssetAudio.DASH,
            assetSubtitles = AssetSubtitles.NONE,
            assetPlaybackInfo = AssetPlaybackInfo.H265,
            audioCodec = AudioCodec.AAC,
            containerFormat = ContainerFormat.ISOBMFF,
        )
    )
