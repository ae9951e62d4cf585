/*
 * Builds a space-separated analytics label for a stream. The label starts with the provider name.
 * For Harmonic and IStreamPlanet it then adds a DVR window token, and an HEVC colour-space token
 * follows when the codec is H265. Each optional step adds its separating space only when the
 * builder already holds text, so skipped steps leave no stray spaces. The a and b functions run
 * the same steps in the same order, and only a appends the sorted audio codecs.
 */
package solvaria

import com.sky.core.player.addon.common.util.AnalyticsSolvaRiaFormatter
import streaming.ContentDetails
import streaming.StreamingProvider
import streaming.VariantResolution
import app.playout.VideoCodec
import app.playout.VideoColorSpace

class SolvaRiaFormatter : AnalyticsSolvaRiaFormatter {

    /**
     * A space goes only between tokens, never before the first one.
     */
    private fun StringBuilder.appendSeparator() {
        if (length > 0) {
            append(" ")
        }
    }

    private fun StringBuilder.appendCodecs(codecs: List<String>) {
        // An empty codec list adds nothing, not even a separator.
        if (codecs.isEmpty()) {
            return
        }
        // Sorting in plain string order makes the output independent of input order; for example,
        // [ec-3, aac] becomes aac|ec-3.
        val formattedCodecs = codecs
            .sortedWith(CodecComparator())
            .joinToString("|")

        appendSeparator()
        append(formattedCodecs)
    }

    private fun StringBuilder.appendCodec(codec: VideoCodec, colorSpace: VideoColorSpace) {
        // Only H265 produces a token; for any other codec the colour space is ignored and nothing
        // is appended.
        when (codec) {
            VideoCodec.H265 -> {
                appendSeparator()
                append("HEVC_")
                val formatted = when (colorSpace) {
                    VideoColorSpace.HDR10 -> "HDR10"
                    VideoColorSpace.HDR10Plus -> "HDR10+"
                    VideoColorSpace.DolbyVision -> "DOLBYVISION"
                    VideoColorSpace.SDR -> "SDR"
                    VideoColorSpace.HLG -> "HLG"
                    else -> "UNKNOWN"
                }
                append(formatted)
            }
            else -> Unit
        }
    }

    private fun StringBuilder.appendWindowDuration(
        streamingProvider: StreamingProvider,
        windowDuration: ContentDetails
    ) {
        val formatted = when (windowDuration) {
            ContentDetails.Unknown -> "UNKNOWN"
            ContentDetails.TwoMinutes -> "2M"
            ContentDetails.TwoHours -> "2H"
            ContentDetails.FourHours -> "4H"
            // FullEvent is worded per provider; appendDvrWindow calls this only for Harmonic or
            // IStreamPlanet, so those two branches are the ones reached from there.
            ContentDetails.FullEvent -> {
                when (streamingProvider) {
                    StreamingProvider.Harmonic -> "ENCODER START"
                    StreamingProvider.IStreamPlanet -> "EVENT"
                    else -> error("Unable to format stream variant (this is definitely a bug)")
                }
            }
        }
        appendSeparator()
        append(formatted)
    }

    /**
     * No separator is added because the provider is always the first token in the label.
     */
    private fun StringBuilder.appendProvider(streamingProvider: StreamingProvider) {
        val formatted = when (streamingProvider) {
            StreamingProvider.Harmonic -> "HARMONIC"
            StreamingProvider.IStreamPlanet -> "ISTREAMPLANET"
            StreamingProvider.EncodingCom -> "ENCODING.COM"
            StreamingProvider.Unknown -> "UNKNOWN"
        }
        append(formatted)
    }

    private fun StringBuilder.appendDvrWindow(
        streamingProvider: StreamingProvider,
        windowDuration: ContentDetails,
        infiniteDvrWindow: VariantResolution.InfiniteDvrWindow?
    ) {
        // Providers other than Harmonic and IStreamPlanet get no window token at all.
        when (streamingProvider) {
            StreamingProvider.Harmonic, StreamingProvider.IStreamPlanet -> {
                // A given infinite DVR mode replaces the window-duration token; null or any other
                // value falls through to the duration.
                when (infiniteDvrWindow) {
                    VariantResolution.InfiniteDvrWindow.DEFAULT -> {
                        appendSeparator()
                        append("EVENT_CLIENT_DIFF")
                    }

                    VariantResolution.InfiniteDvrWindow.GRADUAL -> {
                        appendSeparator()
                        append("EVENT_CLIENT_RETRO_DIFF")
                    }

                    else -> appendWindowDuration(streamingProvider, windowDuration)
                }
            }

            else -> Unit
        }
    }

    /**
     * Builds the full label with audio codecs; for example, IStreamPlanet, FullEvent, null, SDR,
     * H265, [ec-3, aac] gives ISTREAMPLANET EVENT HEVC_SDR aac|ec-3.
     */
    override fun a(
        streamingProvider: StreamingProvider,
        windowDuration: ContentDetails,
        infiniteDvrWindow: VariantResolution.InfiniteDvrWindow?,
        colorSpace: VideoColorSpace,
        codec: VideoCodec,
        audioCodecs: List<String>
    ): String {
        // The call order fixes the token order in the output: provider, window, video codec, then
        // audio codecs.
        return buildString {
            appendProvider(streamingProvider)
            appendDvrWindow(streamingProvider, windowDuration, infiniteDvrWindow)
            appendCodec(codec, colorSpace)
            appendCodecs(audioCodecs)
        }
    }

    /**
     * Builds the same label as a but without audio codecs; for example, EncodingCom with H265 and
     * HDR10Plus gives ENCODING.COM HEVC_HDR10+, since EncodingCom adds no window token.
     */
    override fun b(
        streamingProvider: StreamingProvider,
        windowDuration: ContentDetails,
        infiniteDvrWindow: VariantResolution.InfiniteDvrWindow?,
        colorSpace: VideoColorSpace,
        codec: VideoCodec
    ): String {
        return buildString {
            appendProvider(streamingProvider)
            appendDvrWindow(streamingProvider, windowDuration, infiniteDvrWindow)
            appendCodec(codec, colorSpace)
        }
    }
}
