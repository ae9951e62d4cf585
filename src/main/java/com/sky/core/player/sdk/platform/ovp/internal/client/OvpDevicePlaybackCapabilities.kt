/*
 * Holds five related playback values (audio, subtitles, playback info, audio codec, container
 * format) as an immutable data class, which gives it value equality, copy and toString.
 */
package com.sky.core.player.sdk.platform.ovp.internal.client

import com.newrelic.agent.android.instrumentation.Instrumented
import ovp.playback.AssetAudio
import ovp.playback.AssetPlaybackInfo
import ovp.playback.AssetSubtitles
import ovp.playback.AudioCodec
import ovp.playback.ContainerFormat

@Instrumented
data class OvpDevicePlaybackCapabilities(
    val transport: AssetAudio,
    val protection: AssetSubtitles,
    val videoCodec: AssetPlaybackInfo,
    val audioCodec: AudioCodec,
    val container: ContainerFormat
)
