package com.sky.core.player.addon.common.util

import streaming2.ContentDetails as WindowDuration
import streaming2.StreamingProvider
import streaming2.VariantResolution.ResolutionMode as InfiniteDvrWindow

import com.sky.core.player.sdk.common.ovp.OVP.ColorSpace
import com.sky.core.player.sdk.common.ovp.OVP.VideoCodec

/**
 * Turns a stream's provider, window, colour space and codecs into the stream-variant label that
 * analytics add-ons report.
 */
interface AnalyticsSolvaRiaFormatter {
    fun format(
        streamingProvider: StreamingProvider,
        windowDuration: WindowDuration,
        infiniteDvrWindow: InfiniteDvrWindow?,
        colorSpace: ColorSpace,
        codec: VideoCodec
    ): String

    /**
     * As [format] without codecs, with the audio codecs appended to the label.
     */
    fun format(
        streamingProvider: StreamingProvider,
        windowDuration: WindowDuration,
        infiniteDvrWindow: InfiniteDvrWindow?,
        colorSpace: ColorSpace,
        codec: VideoCodec,
        audioCodecs: List<String>
    ): String
}
