package com.sky.core.player.sdk.common.ovp

import app.playout.UserExperienceHeartbeatStream
import com.sky.core.player.sdk.data.DrmType
import java.net.MalformedURLException
import java.net.URL

/**
 * The playout model the OVP hands back, as the SDK reads it: session, protection, asset, heartbeat
 * and third-party data of a playout response. Mirrors CommonPlayoutResponseData field by field, so
 * the mappers in this package move values across one to one.
 */
object OVP {

    sealed class Session {
        abstract val streamUrl: String
        abstract val adsUrl: String?

        data class Original(
            override val streamUrl: String,
            override val adsUrl: String? = null,
        ) : Session()

        /**
         * A session whose stream was rewritten by server-side ad insertion; it keeps the session it
         * came from and the result code of the rewrite.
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
        val type: DrmType,
        val assetId: String? = null,
        val licenceToken: String? = null,
        val userId: String? = null,
        val licenceAcquisitionUrl: String? = null,
        val contentReference: String? = null,
        val deviceId: String? = null,
    )

    data class Asset(
        val endpoints: List<Cdn>,
        val format: Capabilities,
    )

    data class Cdn(
        val url: String,
        val adsUrl: String? = null,
        val name: String,
        val priority: Int? = null,
        val original: Boolean = true,
    )

    data class Capabilities(
        val transport: String,
        val protection: String = "",
        val vCodec: VideoCodec = VideoCodec.Unknown,
        val aCodec: AudioCodec = AudioCodec.Unknown,
        val container: String = "",
        val colorSpace: ColorSpace = ColorSpace.Unknown,
    ) {
        companion object {
            /**
             * Capabilities known from the manifest address alone: its transport and the DRM in use.
             */
            fun fromManifestUrl(manifestUrl: String, drmType: DrmType): Capabilities =
                Capabilities(
                    transport = Transport.fromManifestUrl(manifestUrl).name,
                    protection = drmType.name,
                )
        }
    }

    enum class Transport {
        DASH,
        HLS,
        HSS,
        DAI,
        ;

        companion object {
            /**
             * Reads the transport from the last path segment of the manifest address (its file
             * extension); an address that is malformed or names no known manifest type is refused.
             */
            fun fromManifestUrl(manifestUrl: String): Transport {
                val path = try {
                    URL(manifestUrl).path
                } catch (e: MalformedURLException) {
                    throw IllegalArgumentException("Manifest URL is malformed: $manifestUrl", e)
                }
                val last = path.substringAfterLast('/')
                return when {
                    last.endsWith(".mpd", ignoreCase = true) -> DASH
                    last.endsWith(".m3u8", ignoreCase = true) -> HLS
                    last.endsWith(".ism", ignoreCase = true) ||
                        last.equals("Manifest", ignoreCase = true) ||
                        path.contains(".ism/", ignoreCase = true) -> HSS
                    else -> throw IllegalArgumentException("Attempted playback of unknown type: $last")
                }
            }
        }
    }

    enum class VideoCodec { AVCI, DVCPRO100, IMX50, H264, H265, WMV, Unknown }

    enum class AudioCodec { PCM, DolbyE, WMA9, AAC, Atmos, AC3, EAC3, Unknown }

    enum class ColorSpace { PQ, DisplayHDR, HDR10, HDR10Plus, DolbyVision, HLG, SLHDR1, SDR, Unknown }

    enum class VideoFormat {
        SDR,
        HD,
        UHD,
        UNKNOWN,
        ;

        companion object {
            val DEFAULT = SDR
        }
    }

    enum class NielsenTrackingType { DTVR, DCR, None }

    data class Heartbeat(val url: String, val frequency: Int, val allowedMissed: Int)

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
     * Whether dynamic ad insertion runs before and during the content. Missing answers from the OVP
     * fall back to the defaults (no pre-roll, mid-rolls on).
     */
    data class AdInstructions(
        val daiPreRollEnabled: Boolean,
        val daiMidRollEnabled: Boolean,
    ) {
        constructor(daiPreRollEnabled: Boolean?, daiMidRollEnabled: Boolean?) : this(
            daiPreRollEnabled ?: DEFAULT.daiPreRollEnabled,
            daiMidRollEnabled ?: DEFAULT.daiMidRollEnabled,
        )

        val isDaiEnabled: Boolean get() = daiPreRollEnabled || daiMidRollEnabled

        companion object {
            private val DEFAULT = AdInstructions(daiPreRollEnabled = false, daiMidRollEnabled = true)

            fun orDefaults(adInstructions: AdInstructions?): AdInstructions = adInstructions ?: DEFAULT
        }
    }

    data class Experience(
        val experienceType: String? = null,
        val xpToken: String? = null,
        val partOf: String? = null,
        val prefetchAllowed: Boolean? = null,
        val cdnDecisionRefreshTime: String? = null,
    )

    data class UserExperienceHeartbeatRequestPayload(
        val entryPointMetadataToken: String?,
        val sessionMetadataToken: String?,
        val userExperienceToken: String?,
        val streams: List<UserExperienceHeartbeatStream>?,
    )

    data class UserExperienceHeartbeatResponsePayload(
        val xpToken: String,
        val invalidateCache: Boolean? = null,
        val heartbeatStopped: Boolean? = null,
    )
}
