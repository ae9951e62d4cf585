/*
 * Builds one space-separated analytics label from a stream variant's details. Both format
 * overloads pass a single StringBuilder through the same private extension steps in a fixed order:
 * provider, then live window, then HEVC codec with colour space. The longer overload also appends
 * the sorted audio codecs. The provider text is always written first and is never empty, so
 * appendSpaceIfNeeded puts a space before every later segment. For example, Harmonic, FourHours, a
 * null window mode, H265, HDR10 and audio codecs [ec-3, aac] give "HARMONIC 4H HEVC_HDR10
 * aac|ec-3".
 */
package com.sky.core.player.addon.common.util

import streaming2.ContentDetails as WindowDuration
import streaming2.StreamingProvider
import streaming2.VariantResolution.ResolutionMode as InfiniteDvrWindow

import com.sky.core.player.sdk.common.ovp.OVP.ColorSpace
import com.sky.core.player.sdk.common.ovp.OVP.VideoCodec

class AnalyticsSolvaRiaFormatterImpl: AnalyticsSolvaRiaFormatter {
    /**
     * Writes only the provider, window and codec segments, and their order in the result matches
     * the order of the three calls.
     */
    override fun format(
        streamingProvider: StreamingProvider,
        windowDuration: WindowDuration,
        infiniteDvrWindow: InfiniteDvrWindow?,
        colorSpace: ColorSpace,
        codec: VideoCodec): String {

        val res = StringBuilder()
        res.formatStreamingProvider(streamingProvider)
        res.formatWindowDuration(streamingProvider, windowDuration, infiniteDvrWindow)
        res.formatCodecAndColorSpace(codec, colorSpace)

        return res.toString()
    }

    /**
     * Works like the overload above, then appends the audio codecs as a final segment, so the two
     * results differ only when audioCodecs is non-empty.
     */
    override fun format(
        streamingProvider: StreamingProvider,
        windowDuration: WindowDuration,
        infiniteDvrWindow: InfiniteDvrWindow?,
        colorSpace: ColorSpace,
        codec: VideoCodec,
        audioCodecs: List<String>): String {

        val res = StringBuilder()
        res.formatStreamingProvider(streamingProvider)
        res.formatWindowDuration(streamingProvider, windowDuration, infiniteDvrWindow)
        res.formatCodecAndColorSpace(codec, colorSpace)
        res.formatAudioCodecs(audioCodecs)

        return res.toString()
    }

    private fun StringBuilder.formatAudioCodecs(audioCodecs: List<String>) {
        // An empty list adds nothing, not even a separating space.
        if (audioCodecs.isEmpty()) return
        // Sorting makes the output independent of list order, so [ec-3, aac] and [aac, ec-3] both
        // give aac|ec-3.
        val formatted = audioCodecs.sortedBy { it }.joinToString(separator = "|")
        this.appendSpaceIfNeeded()
        this.append(formatted)
    }

    private fun StringBuilder.formatCodecAndColorSpace(
        codec: VideoCodec,
        colorSpace: ColorSpace) {

        // Only H265 produces a segment, and the colour space is ignored for every other codec. The
        // prefix and colour space are joined with no space, so H265 with HDR10Plus gives
        // HEVC_HDR10+.
        when (codec) {
            VideoCodec.H265 -> {
                this.appendSpaceIfNeeded()
                this.append(FMT_CODEC_PREFIX_HEVC)
                val fmtColorSpace = when (colorSpace) {
                    ColorSpace.HDR10 -> FMT_COLOR_SPACE_HDR10
                    ColorSpace.HDR10Plus -> FMT_COLOR_SPACE_HDR10_PLUS
                    ColorSpace.DolbyVision -> FMT_COLOR_SPACE_DOLBY_VISION
                    ColorSpace.SDR -> FMT_COLOR_SPACE_SDR
                    ColorSpace.HLG -> FMT_COLOR_SPACE_HLG
                    else -> FMT_COLOR_SPACE_UNKNOWN
                }
                this.append(fmtColorSpace)
            }
            else -> {
            }
        }
    }

    private fun StringBuilder.formatWindowDuration(
        streamingProvider: StreamingProvider,
        windowDuration: WindowDuration,
        infiniteDvrWindow: InfiniteDvrWindow?) {

        // Harmonic and IStreamPlanet get a window segment. The DEFAULT and GRADUAL modes replace
        // the duration, and any other mode, including null, falls through to the finite duration
        // mapping.
        when (streamingProvider) {
            StreamingProvider.Harmonic, StreamingProvider.IStreamPlanet -> {
                when (infiniteDvrWindow) {
                    InfiniteDvrWindow.DEFAULT -> {
                        this.appendSpaceIfNeeded()
                        this.append(FMT_WND_INFINITE)
                    }
                    InfiniteDvrWindow.GRADUAL -> {
                        this.appendSpaceIfNeeded()
                        this.append(FMT_WND_GRADUAL)
                    }
                    else -> this.formatFiniteLiveWindowDuration(streamingProvider, windowDuration)
                }
            }
            // These providers add no window segment at all.
            StreamingProvider.EncodingCom -> { }
            StreamingProvider.Unknown -> {  }
        }
    }

    private fun StringBuilder.formatStreamingProvider(streamingProvider: StreamingProvider) {
        val fmtStreamingProvider = when (streamingProvider) {
            StreamingProvider.Harmonic -> FMT_PROVIDER_HARMONICS
            StreamingProvider.IStreamPlanet -> FMT_PROVIDER_ISTREAMPLANET
            StreamingProvider.EncodingCom -> FMT_PROVIDER_ENCODING_COM
            StreamingProvider.Unknown -> FMT_PROVIDER_UNKNOWN
        }
        this.append(fmtStreamingProvider)
    }

    private fun StringBuilder.formatFiniteLiveWindowDuration(
        streamingProvider: StreamingProvider,
        windowDuration: WindowDuration) {

        val fmtWindowDuration = when (windowDuration) {
            WindowDuration.Unknown -> FMT_WND_UNKNOWN
            WindowDuration.TwoMinutes -> FMT_WND_TWO_MINUTE
            WindowDuration.TwoHours -> FMT_WND_TWO_HOUR
            WindowDuration.FourHours -> FMT_WND_FOUR_HOUR
            // The FullEvent text depends on the provider. The error branch is not reached from
            // formatWindowDuration, which calls this only for Harmonic and IStreamPlanet.
            WindowDuration.FullEvent -> when (streamingProvider) {
                StreamingProvider.Harmonic -> FMT_WND_FULL_HARMONICS
                StreamingProvider.IStreamPlanet -> FMT_WND_FULL_ISTREAMPLANET
                else -> error("Unable to format stream variant (this is definitely a bug)")
            }
        }
        this.appendSpaceIfNeeded()
        this.append(fmtWindowDuration)
    }

    /**
     * Adds a separator only after something has been written, so the result never starts with a
     * space.
     */
    private fun StringBuilder.appendSpaceIfNeeded() {
        if (this.isNotEmpty()) {
            this.append(" ")
        }
    }

    /**
     * Every provider text is non-empty, so the builder is never empty after the provider step.
     */
    private companion object {
        private const val FMT_PROVIDER_HARMONICS = "HARMONIC"
        private const val FMT_PROVIDER_ISTREAMPLANET = "ISTREAMPLANET"
        private const val FMT_PROVIDER_ENCODING_COM = "ENCODING.COM"
        private const val FMT_PROVIDER_UNKNOWN = "UNKNOWN"

        private const val FMT_WND_GRADUAL = "EVENT_CLIENT_RETRO_DIFF"
        private const val FMT_WND_INFINITE = "EVENT_CLIENT_DIFF"
        private const val FMT_WND_TWO_MINUTE = "2M"
        private const val FMT_WND_TWO_HOUR = "2H"
        private const val FMT_WND_FOUR_HOUR = "4H"
        private const val FMT_WND_FULL_HARMONICS = "ENCODER START"
        private const val FMT_WND_FULL_ISTREAMPLANET = "EVENT"
        private const val FMT_WND_UNKNOWN = "UNKNOWN"

        private const val FMT_CODEC_PREFIX_HEVC = "HEVC_"

        private const val FMT_COLOR_SPACE_HDR10 = "HDR10"
        private const val FMT_COLOR_SPACE_HDR10_PLUS = "HDR10+"
        private const val FMT_COLOR_SPACE_DOLBY_VISION = "DOLBYVISION"
        private const val FMT_COLOR_SPACE_SDR = "SDR"
        private const val FMT_COLOR_SPACE_HLG = "HLG"
        private const val FMT_COLOR_SPACE_UNKNOWN = "UNKNOWN"
    }
}
