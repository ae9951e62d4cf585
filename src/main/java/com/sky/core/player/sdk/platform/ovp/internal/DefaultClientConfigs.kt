/*
 * Defines two fixed capability lists for choosing client configs: four H264 entries and four H265
 * entries. Each list crosses WIDEVINE or NONE protection with a TS or ISOBMFF container, and every
 * entry uses DASH transport and AAC audio. Both lists keep the same order of protection and
 * container, so they differ only in video codec. getClientConfigsFor reads them and, for ShowMax
 * H265 assets, joins the two lists.
 */
package com.sky.core.player.sdk.platform.ovp.internal

import com.sky.core.player.sdk.platform.ovp.internal.client.OvpDevicePlaybackCapabilities
import ovp.playback.AssetAudio
import ovp.playback.AssetPlaybackInfo
import ovp.playback.AssetSubtitles
import ovp.playback.AudioCodec
import ovp.playback.ContainerFormat

/**
 * Because this is a getter, every read builds a new list of new capability objects. A caller can
 * copy or combine the result without affecting later reads. The order runs protected TS,
 * unprotected TS, protected ISOBMFF, then unprotected ISOBMFF.
 */
internal val defaultClientConfigs: List<OvpDevicePlaybackCapabilities>
    get() = listOf(
        // Normal Dash
        OvpDevicePlaybackCapabilities(
            transport = AssetAudio.DASH,
            protection = AssetSubtitles.WIDEVINE,
            videoCodec = AssetPlaybackInfo.H264,
            audioCodec = AudioCodec.AAC,
            container = ContainerFormat.TS
        ),
        // No DRM Dash
        OvpDevicePlaybackCapabilities(
            transport = AssetAudio.DASH,
            protection = AssetSubtitles.NONE,
            videoCodec = AssetPlaybackInfo.H264,
            audioCodec = AudioCodec.AAC,
            container = ContainerFormat.TS
        ),

        // Normal Cmaf
        OvpDevicePlaybackCapabilities(
            transport = AssetAudio.DASH,
            protection = AssetSubtitles.WIDEVINE,
            videoCodec = AssetPlaybackInfo.H264,
            audioCodec = AudioCodec.AAC,
            container = ContainerFormat.ISOBMFF
        ),
        // No DRM Cmaf
        OvpDevicePlaybackCapabilities(
            transport = AssetAudio.DASH,
            protection = AssetSubtitles.NONE,
            videoCodec = AssetPlaybackInfo.H264,
            audioCodec = AudioCodec.AAC,
            container = ContainerFormat.ISOBMFF,
        )
    )

/**
 * Matches defaultClientConfigs entry for entry, with H265 in place of H264. getClientConfigsFor
 * puts these four ahead of the four defaults, so a ShowMax H265 request yields eight entries with
 * HEVC first.
 */
internal val hevcClientConfigs: List<OvpDevicePlaybackCapabilities>
    get() = listOf(
        // Normal Dash
        OvpDevicePlaybackCapabilities(
            transport = AssetAudio.DASH,
            protection = AssetSubtitles.WIDEVINE,
            videoCodec = AssetPlaybackInfo.H265,
            audioCodec = AudioCodec.AAC,
            container = ContainerFormat.TS
        ),
        // No DRM Dash
        OvpDevicePlaybackCapabilities(
            transport = AssetAudio.DASH,
            protection = AssetSubtitles.NONE,
            videoCodec = AssetPlaybackInfo.H265,
            audioCodec = AudioCodec.AAC,
            container = ContainerFormat.TS
        ),

        // Normal Cmaf
        OvpDevicePlaybackCapabilities(
            transport = AssetAudio.DASH,
            protection = AssetSubtitles.WIDEVINE,
            videoCodec = AssetPlaybackInfo.H265,
            audioCodec = AudioCodec.AAC,
            container = ContainerFormat.ISOBMFF
        ),
        // No DRM Cmaf
        OvpDevicePlaybackCapabilities(
            transport = AssetAudio.DASH,
            protection = AssetSubtitles.NONE,
            videoCodec = AssetPlaybackInfo.H265,
            audioCodec = AudioCodec.AAC,
            container = ContainerFormat.ISOBMFF,
        )
    )
