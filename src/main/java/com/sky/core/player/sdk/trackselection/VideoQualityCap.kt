package com.sky.core.player.sdk.trackselection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The specification of the video quality cap.
 *
 * @see [Capability]
 */
@Serializable
sealed class VideoQualityCap {

    /**
     * defaultCap caps height at 72 pixels and leaves the width unset, so it converts to a
     * MaxResolution with a null width.
     */
    companion object {
        /**
         * Default cap specification is set to MaxResolutionCap 72p.
         */
        internal val defaultCap = MaxResolutionCap(heightPixels = 72)

        /**
         * Throws IllegalArgumentException when the receiver is a DrmCapabilityVideoQualityCap;
         * errMsgCapName only names the offending property in the message.
         */
        fun VideoQualityCap.checkNotDrmCapability(errMsgCapName: String) {
            if (this is DrmCapabilityVideoQualityCap) {
                throw IllegalArgumentException("$errMsgCapName cannot be a DrmCapabilityVideoQualityCap!")
            }
        }
    }

    /**
     * No cap.
     */
    @Parcelize
    data object None : VideoQualityCap(), Parcelable

    /**
     * A high-level version of the MaxBitrate specification.
     *
     * This specifies the maximum bitrate for all video tracks.
     *
     * @property maxVariantBps The maximum bits-per-second value to pass through.
     */
    @Serializable
    data class MaxBitrateCap(
        val maxVariantBps: Int,
    ): VideoQualityCap()

    /**
     * A high-level version of the [Capability.MaxResolution] specification.
     *
     * @property widthPixels The video width in pixels. Set to null to not specify a width.
     * @property heightPixels The video height in pixels.
     */
    @Serializable
    data class MaxResolutionCap(
        val widthPixels: Int? = null,
        val heightPixels: Int,
    ): VideoQualityCap()

    /**
     * A high-level version of the [Capability.DrmCapability] specification.
     *
     * Note that the [videoQualityCap] must not be of type [DrmCapabilityVideoQualityCap].
     *
     * @throws IllegalArgumentException if [videoQualityCap] is of type [DrmCapabilityVideoQualityCap].
     */
    @Serializable
    data class DrmCapabilityVideoQualityCap(
        val drmSecurityLevel: DrmSecurityLevel,
        val minHdcpVersion: HdcpVersion? = null,
        val videoQualityCap: VideoQualityCap,
    ): VideoQualityCap() {
        init {
            // Runs on every construction, so no DrmCapabilityVideoQualityCap can wrap another one,
            // and toCapability() recurses into the wrapped cap only one level deep.
            videoQualityCap.checkNotDrmCapability("videoQualityCap")
        }

        @Serializable
        enum class DrmSecurityLevel {
            Software,
            Hardware;

            /**
             * The when is exhaustive with no else branch, so adding a level here fails compilation
             * until it is mapped to a Capability level.
             */
            fun toCapabilityLevel() = when (this) {
                Software -> Capability.DrmCapability.SecurityLevel.Software
                Hardware -> Capability.DrmCapability.SecurityLevel.Hardware
            }
        }

        @Serializable
        enum class HdcpVersion {
            HDCP_V1,
            HDCP_V2,
            HDCP_V2_1,
            HDCP_V2_2,
            HDCP_V2_3;

            /**
             * Maps one to one by name; a new version added to this enum must also gain a branch
             * here, or the when stops compiling.
             */
            fun toCapabilityVersion() = when (this) {
                HDCP_V1 -> Capability.DrmCapability.HdcpVersion.HDCP_V1
                HDCP_V2 -> Capability.DrmCapability.HdcpVersion.HDCP_V2
                HDCP_V2_1 -> Capability.DrmCapability.HdcpVersion.HDCP_V2_1
                HDCP_V2_2 -> Capability.DrmCapability.HdcpVersion.HDCP_V2_2
                HDCP_V2_3 -> Capability.DrmCapability.HdcpVersion.HDCP_V2_3
            }
        }
    }

    /**
     * Converts this [VideoQualityCap] into its low-level [Capability] representation.
     *
     * @return The [Capability] representation of this [VideoQualityCap], or null if [VideoQualityCap.None] is used.
     */
    fun toCapability(): Capability? = when (this) {
        is None -> null
        is MaxBitrateCap -> Capability.MaxBitrate(maxVariantBps)
        is MaxResolutionCap -> Capability.MaxResolution(widthPixels, heightPixels)
        is DrmCapabilityVideoQualityCap -> Capability.DrmCapability(
            drmSecurityLevel.toCapabilityLevel(),
            minHdcpVersion?.toCapabilityVersion(),
            videoQualityCap.toCapability()
        )
    }

}
