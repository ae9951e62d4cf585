/*
 * Models a stream source by its url, DVR window, video codec and colour space, and turns it into a
 * display label or a url for another DVR window. Harmonic and IStreamPlanet rewrite a window token
 * inside the url, replacing the token of their current window with the token of the requested one.
 * Unknown and EncodingCom hand back the url untouched and report isModified as false. Every
 * subclass builds its label in toString from a base text and passes it through appendColorSpace.
 * Harmonic and IStreamPlanet also use infiniteDvrSuffix in that base text.
 */
package com.sky.core.player.addon.common

import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.ColorSpace
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.VideoCodec
import com.sky.core.player.sdk.shared.model.WindowDuration

abstract class SolvaRiaData {

    /**
     * True for Harmonic and IStreamPlanet, whose convertTo can rewrite the url, and false for
     * Unknown and EncodingCom, whose convertTo returns the url unchanged.
     */
    abstract val isModified: Boolean

    abstract val colorSpace: CommonPlayoutResponseData.ColorSpace
    abstract val vcodec: CommonPlayoutResponseData.VideoCodec
    abstract val isInfiniteDvrWindow: Boolean
    /**
     * Returns the url for the requested window; subclasses decide whether any rewrite happens.
     */
    abstract fun convertTo(convertToDuration: WindowDuration): String

    /**
     * When non-null, the suffix takes the place of the window token in labels, so a Harmonic on
     * TwoHours with an infinite window reads "HARMONIC EVENT_CLIENT_DIFF" instead of "HARMONIC
     * 2H".
     */
    fun infiniteDvrSuffix(): String? = if (isInfiniteDvrWindow) "EVENT_CLIENT_DIFF" else null

    // Appends the codec/colour label when there is one, otherwise returns the text unchanged
    fun String.appendColorSpace(): String = createColorLabel()?.let { "$this $it" } ?: this

    /**
     * A label exists only for H265: H265 with HDR10Plus gives "HEVC_HDR10+", while any other codec
     * gives null, so appendColorSpace leaves the text as it was.
     */
    private fun createColorLabel(): String? {
        val colorSpaceText = when (colorSpace) {
            ColorSpace.HDR10 -> "HDR10"
            ColorSpace.HDR10Plus -> "HDR10+"
            ColorSpace.DolbyVision -> "DOLBYVISION"
            ColorSpace.SDR -> "SDR"
            else -> "UNKNOWN"
        }
        // The colour text is built for every codec but is kept only in the H265 branch.
        return when (vcodec) {
            VideoCodec.H265 -> "HEVC_$colorSpaceText"
            else -> null
        }

    }

    /* SolvaRiaData Implementations*/

    data class Harmonic(
        val url: String,
        val windowDuration: WindowDuration,
        override val vcodec: CommonPlayoutResponseData.VideoCodec,
        override val colorSpace: CommonPlayoutResponseData.ColorSpace,
        override val isInfiniteDvrWindow: Boolean,
    ) : SolvaRiaData() {

        override val isModified: Boolean = true

        override fun convertTo(convertToDuration: WindowDuration): String = url.updateDvrWindow(convertToDuration)

        override fun toString(): String {
            // An Unknown window yields plain "UNKNOWN", with neither the infinite suffix nor a
            // window token.
            val updatedLabel = when (windowDuration) {
                WindowDuration.TwoHours -> "HARMONIC ${infiniteDvrSuffix() ?: "2H"}"
                WindowDuration.FourHours -> "HARMONIC ${infiniteDvrSuffix() ?: "4H"}"
                WindowDuration.FullEvent -> "HARMONIC ${infiniteDvrSuffix() ?: "ENCODER START"}"
                WindowDuration.TwoMinutes -> "HARMONIC ${infiniteDvrSuffix() ?: "2M"}"
                WindowDuration.Unknown -> "UNKNOWN"
            }
            return updatedLabel.appendColorSpace()
        }

        // Rewrites the manifest name in the url from this window duration to the requested one
        private fun String.updateDvrWindow(windowDuration: WindowDuration): String {
            // The outer when picks the target window and the inner one the current window, so each
            // pair swaps exactly one token. For example, current FourHours "…/master_4hr.m3u8"
            // converted to TwoMinutes becomes "…/master_2min.m3u8". replace changes every match
            // and returns the string unchanged when the token is absent, as does a same-window or
            // Unknown pairing.
            return when (windowDuration) {
                WindowDuration.TwoMinutes -> {
                    when (this@Harmonic.windowDuration) {
                        WindowDuration.TwoHours -> replace("master_2hr.", "master_2min.")
                        WindowDuration.FourHours -> replace("master_4hr.", "master_2min.")
                        // "master." does not match "master_2hr." or similar, because of the
                        // underscore, so only a bare full-event manifest name is rewritten.
                        WindowDuration.FullEvent -> replace("master.", "master_2min.")
                        WindowDuration.TwoMinutes, WindowDuration.Unknown -> this
                    }
                }

                WindowDuration.TwoHours -> {
                    when (this@Harmonic.windowDuration) {
                        WindowDuration.TwoMinutes -> replace("master_2min.", "master_2hr.")
                        WindowDuration.FourHours -> replace("master_4hr.", "master_2hr.")
                        WindowDuration.FullEvent -> replace("master.", "master_2hr.")
                        WindowDuration.TwoHours, WindowDuration.Unknown -> this
                    }
                }

                WindowDuration.FourHours -> {
                    when (this@Harmonic.windowDuration) {
                        WindowDuration.TwoMinutes -> replace("master_2min.", "master_4hr.")
                        WindowDuration.TwoHours -> replace("master_2hr.", "master_4hr.")
                        WindowDuration.FullEvent -> replace("master.", "master_4hr.")
                        WindowDuration.FourHours, WindowDuration.Unknown -> this
                    }
                }

                WindowDuration.FullEvent -> {
                    when (this@Harmonic.windowDuration) {
                        WindowDuration.TwoMinutes -> replace("master_2min.", "master.")
                        WindowDuration.TwoHours -> replace("master_2hr.", "master.")
                        WindowDuration.FourHours -> replace("master_4hr.", "master.")
                        WindowDuration.FullEvent, WindowDuration.Unknown -> this
                    }
                }

                WindowDuration.Unknown -> this
            }
        }
    }

    data class Unknown(
        val url: String,
        override val vcodec: CommonPlayoutResponseData.VideoCodec,
        override val colorSpace: CommonPlayoutResponseData.ColorSpace,
        override val isInfiniteDvrWindow: Boolean
    ) :
        SolvaRiaData() {

        /**
         * Fixed at TwoMinutes and read by neither convertTo nor toString in this class.
         */
        val windowDuration: WindowDuration = WindowDuration.TwoMinutes

        override val isModified: Boolean = false

        /**
         * The requested window is ignored, so conversion is a no-op.
         */
        override fun convertTo(convertToDuration: WindowDuration) = url

        /**
         * With H265 and SDR this gives "UNKNOWN HEVC_SDR"; with any other codec it gives just
         * "UNKNOWN".
         */
        override fun toString() = "UNKNOWN".appendColorSpace()
    }

    data class IStreamPlanet(
        val url: String,
        val windowDuration: WindowDuration,
        override val vcodec: CommonPlayoutResponseData.VideoCodec,
        override val colorSpace: CommonPlayoutResponseData.ColorSpace,
        override val isInfiniteDvrWindow: Boolean
    ) : SolvaRiaData() {

        override val isModified: Boolean = true

        override fun convertTo(convertToDuration: WindowDuration): String = url.updateDvrWindow(convertToDuration)

        override fun toString(): String {
            // Same scheme as Harmonic, except that a full event is labelled "EVENT" rather than
            // "ENCODER START".
            val updatedLabel = when (windowDuration) {
                WindowDuration.TwoHours -> "ISTREAMPLANET ${infiniteDvrSuffix() ?: "2H"}"
                WindowDuration.FourHours -> "ISTREAMPLANET ${infiniteDvrSuffix() ?: "4H"}"
                WindowDuration.FullEvent -> "ISTREAMPLANET ${infiniteDvrSuffix() ?: "EVENT"}"
                WindowDuration.TwoMinutes -> "ISTREAMPLANET ${infiniteDvrSuffix() ?: "2M"}"
                WindowDuration.Unknown -> "UNKNOWN"
            }
            return updatedLabel.appendColorSpace()
        }

        // Rewrites the window path segment in the url from this window duration to the requested one
        private fun String.updateDvrWindow(windowDuration: WindowDuration) =
            when (windowDuration) {
                // Tokens are whole path segments with slashes on both sides, so "/2h/" cannot
                // match inside longer segments. A current FourHours window has no token in these
                // rules and returns the url unchanged for every target.
                WindowDuration.TwoMinutes -> {
                    when (this@IStreamPlanet.windowDuration) {
                        WindowDuration.FullEvent -> replace("/event/", "/2m/")
                        WindowDuration.TwoHours -> replace("/2h/", "/2m/")
                        WindowDuration.TwoMinutes, WindowDuration.FourHours, WindowDuration.Unknown -> this
                    }
                }
                // From FullEvent, "…/event/index.m3u8" becomes "…/2h/index.m3u8"; from TwoMinutes,
                // "/2m/" is swapped for "/2h/".
                WindowDuration.TwoHours -> {
                    when (this@IStreamPlanet.windowDuration) {
                        WindowDuration.FullEvent -> replace("/event/", "/2h/")
                        WindowDuration.TwoMinutes -> replace("/2m/", "/2h/")
                        WindowDuration.TwoHours, WindowDuration.FourHours, WindowDuration.Unknown -> this
                    }
                }
                WindowDuration.FourHours -> {
                    when (this@IStreamPlanet.windowDuration) {
                        WindowDuration.TwoMinutes -> replace("/2m/", "/2h/")
                        WindowDuration.TwoHours, WindowDuration.FourHours, WindowDuration.FullEvent, WindowDuration.Unknown -> this
                    }
                }
                // Converting back to the full event restores the "/event/" segment from either the
                // two-minute or the two-hour segment.
                WindowDuration.FullEvent -> {
                    when (this@IStreamPlanet.windowDuration) {
                        WindowDuration.TwoMinutes -> replace("/2m/", "/event/")
                        WindowDuration.TwoHours -> replace("/2h/", "/event/")
                        WindowDuration.FullEvent, WindowDuration.FourHours, WindowDuration.Unknown -> this
                    }
                }
                WindowDuration.Unknown -> this
            }
    }

    data class EncodingCom(
        val url: String,
        override val vcodec: CommonPlayoutResponseData.VideoCodec,
        override val colorSpace: CommonPlayoutResponseData.ColorSpace,
        override val isInfiniteDvrWindow: Boolean
    ) : SolvaRiaData() {

        /**
         * Fixed at TwoMinutes, as in Unknown, and not used when converting or labelling.
         */
        val windowDuration: WindowDuration = WindowDuration.TwoMinutes

        override val isModified: Boolean = false

        override fun convertTo(convertToDuration: WindowDuration) = url

        /**
         * The label is "ENCODING.COM", with the HEVC colour text appended only for H265.
         */
        override fun toString() = "ENCODING.COM".appendColorSpace()

    }

}
