/*
 * Gathers the playout answer into nested value types: the session's stream and ads addresses, DRM
 * protection, the CDN endpoints with their stream format, heartbeat settings, the ids each
 * third-party analytics SDK needs, the bookmark and the dynamic ad-insertion flags. Every field
 * past playbackType and session defaults to null, false, an empty string or an Unknown/None enum
 * value, so a mapping needs to fill only what the playout sent. Being data classes, the parts
 * compare by value and can be changed through copy.
 */
package com.sky.core.player.addon.common.playout

/**
 * The playout response as addons see it: the SDK maps its own playout model onto this one (and
 * back) field by field. [session] is mutable so an addon that stitches ads in can swap in the
 * SSAI-modified session.
 */
data class CommonPlayoutResponseData(
    val playbackType: CommonPlaybackType,
    var session: Session,
    val protection: Protection? = null,
    val asset: Asset? = null,
    val heartbeat: Heartbeat? = null,
    val thirdPartyData: ThirdParty? = null,
    val bookmark: Bookmark? = null,
    val durationMs: Long? = null,
    val rating: String? = null,
    val contentId: String? = null,
    val serviceKey: String? = null,
    val containsMandatoryPinEvents: Boolean = false,
    val adInstructions: AdInstructions? = null,
    val nielsenTrackingType: NielsenTrackingType? = null,
) {

    /**
     * A session is either the Original one from playout or an SSAIModified one; being sealed, the
     * when in makeSSAIModified covers both without an else branch.
     */
    sealed class Session {
        abstract val streamUrl: String
        abstract val adsUrl: String?

        data class Original(
            override val streamUrl: String,
            override val adsUrl: String? = null,
        ) : Session()

        /**
         * originalSession always points back at the first Original, even after several rewrites;
         * resultCode starts at 0 when made from an Original and, being a var, can be set later.
         */
        data class SSAIModified(
            override val streamUrl: String,
            override val adsUrl: String?,
            val originalSession: Original,
            var resultCode: Int,
        ) : Session()

        /**
         * The session after server-side ad insertion rewrote its addresses. The original session
         * (and, for an already modified one, its result code) is kept.
         */
        fun makeSSAIModified(streamUrl: String, adsUrl: String?): SSAIModified =
            when (this) {
                is Original -> SSAIModified(streamUrl, adsUrl, this, 0)
                is SSAIModified -> SSAIModified(streamUrl, adsUrl, originalSession, resultCode)
            }
    }

    data class Protection(
        val type: CommonDrmType,
        val assetId: String? = null,
        val licenceToken: String? = null,
        val userId: String? = null,
        val licenceAcquisitionUrl: String? = null,
        val deviceId: String? = null,
        val contentReference: String? = null,
    )

    data class Asset(
        val endpoints: List<Cdn>,
        val format: Capabilities,
    )

    /**
     * Each endpoint may carry its own ads address and priority; original is true unless a mapping
     * says the endpoint was rewritten.
     */
    data class Cdn(
        val url: String,
        val adsUrl: String? = null,
        val name: String,
        val priority: Int? = null,
        val original: Boolean = true,
    )

    /**
     * Only transport is required; the other format fields fall back to an empty string or Unknown
     * when playout did not send them.
     */
    data class Capabilities(
        val transport: String,
        val protection: String = "",
        val vCodec: VideoCodec = VideoCodec.Unknown,
        val aCodec: AudioCodec = AudioCodec.Unknown,
        val container: String = "",
        val colorSpace: ColorSpace = ColorSpace.Unknown,
    )

    enum class VideoCodec { AVCI, DVCPRO100, IMX50, H264, H265, WMV, Unknown }

    enum class AudioCodec { PCM, DolbyE, WMA9, AAC, Atmos, AC3, EAC3, Unknown }

    enum class ColorSpace { PQ, DisplayHDR, HDR10, HDR10Plus, DolbyVision, HLG, SLHDR1, SDR, Unknown }

    enum class NielsenTrackingType { DTVR, DCR, None }

    data class Heartbeat(val url: String, val frequency: Int, val allowedMissed: Int)

    /**
     * Each SDK's block is null when playout sent no data for it.
     */
    data class ThirdParty(
        val comscore: ComscoreData?,
        val conviva: ConvivaData?,
        val freewheel: FreewheelData?,
    )

    data class ComscoreData(val userId: String, val contentId: String)

    data class ConvivaData(val userId: String?)

    data class FreewheelData(
        val userId: String?,
        val contentId: String?,
        val adCompatibilityEncodingProfile: String?,
        val adCompatibilityLegacyVodSupport: Boolean?,
    )

    data class Bookmark(val positionMS: Long)

    /**
     * Tell whether dynamic ad insertion is on for pre-roll and mid-roll breaks.
     */
    data class AdInstructions(
        val daiPreRollEnabled: Boolean,
        val daiMidRollEnabled: Boolean,
    )
}
