package app.playback.quality

import com.sky.core.player.sdk.util.HdcpLevel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Apply this [PlaybackConstraint] to limit video playback.
 *
 * See implementors for specific details of supported properties.
 */
@Serializable
@SerialName("com.sky.core.player.sdk.trackselection.PlaybackConstraint")
sealed class PlaybackConstraint {
    /**
     * Represents constraints for Digital Rights Management (DRM)
     * capabilities and playback settings.
     *
     * This class is designed to define the acceptable conditions of
     * the playback environment, ensuring compatibility with specific
     * DRM requirements.
     *
     * @property drmSecurityLevel The required level of security for DRM-protected content.
     * This limits playback to streams with the specified security level.
     * @property minHdcpVersion The minimum version of High-bandwidth Digital Content Protection (HDCP) required for playback.
     * Enforces a secure connection between the source and the display device.
     * @property playbackConstraint Additional constraints that should be imposed on playback.
     * These may include other settings or restrictions to further tailor the playback experience.
     * It must not itself be a [DrmCapabilityPlaybackConstraint].
     */
    @Serializable
    @SerialName("com.sky.core.player.sdk.trackselection.PlaybackConstraint.DrmCapabilityPlaybackConstraint")
    data class DrmCapabilityPlaybackConstraint(
        /**
         * If this is set, playback will be limited to playbacks with this security value.
         */
        val drmSecurityLevel: DrmSecurityLevel,
        /**
         * If this is set, HDCP Version will be forced to this value.
         */
        val minHdcpVersion: HdcpVersion? = null,
        val playbackConstraint: PlaybackConstraint?,
    ) : PlaybackConstraint() {
        /**
         * Runs on every construction, deserialization included, so a DRM constraint can never wrap
         * another DRM constraint. A null inner constraint passes.
         */
        init {
            playbackConstraint?.requireNotDrm("videoPlaybackConstraint")
        }

        /**
         * Describes the security level of Digital Rights Management (DRM) protection
         * applied to a device's Widevine technology.
         * This enum provides distinct levels of security, allowing differentiation
         * between software-based and hardware-backed implementations.
         *
         * Enum values:
         * {@link #Software} – Indicates that the widevine content will use software-based DRM with L3_LEVEL.
         * {@link #Hardware} – Indicates that the devices is HW, the content can use either software-based L3_LEVEL or hardware-backed L1_LEVEL.
         */
        @SerialName("com.sky.core.player.sdk.trackselection.PlaybackConstraint.DrmCapabilityPlaybackConstraint.DrmSecurityLevel")
        enum class DrmSecurityLevel {
            /**
             * Indicates that the widevine content will use software-based DRM with WIDEVINE L3_LEVEL
             */
            Software,

            /**
             * Indicates that the devices is HW, the content can use either software-based WIDEVINE L3_LEVEL or hardware-backed WIDEVINE L1_LEVEL
             */
            Hardware
            /**
             * The semicolon ends the constant list so the companion object can follow.
             */
            ;

            /**
             * Values come from the device property string and are mapped to the two supported
             * security levels.
             */
            companion object {
                /**
                 * Matching is exact and case-sensitive. "L1" maps to Hardware, while "L2" and "L3"
                 * both map to Software. Any other string, including lowercase or empty input,
                 * returns null.
                 */
                fun fromHwValue(hwValue: String): DrmSecurityLevel? {
                    return when (hwValue) {
                        "L1" -> Hardware
                        "L2" -> Software
                        "L3" -> Software
                        else -> null
                    }
                }
            }
        }

        /**
         * The serial name is fixed by this annotation, so renaming the enum does not change the
         * serialized form. Renaming a constant does.
         */
        @SerialName("com.sky.core.player.sdk.trackselection.PlaybackConstraint.DrmCapabilityPlaybackConstraint.HdcpVersion")
        enum class HdcpVersion {
            /**
             * Constants are declared in ascending version order, so ordinal comparison ranks
             * versions. Inserting a constant out of order would break any such comparison.
             */
            HDCP_V1,
            HDCP_V2,
            HDCP_V2_1,
            HDCP_V2_2,
            HDCP_V2_3;

            companion object {
                /**
                 * The when is exhaustive over HdcpLevel, so adding a level there stops this
                 * compiling until it is mapped. Levels that give no usable HDCP version return
                 * null, which matches an unset minHdcpVersion.
                 */
                fun fromHdcpLevel(level: HdcpLevel): HdcpVersion? {
                    return when (level) {
                        HdcpLevel.HDCP_V1 -> HDCP_V1
                        HdcpLevel.HDCP_V2 -> HDCP_V2
                        HdcpLevel.HDCP_V2_1 -> HDCP_V2_1
                        HdcpLevel.HDCP_V2_2 -> HDCP_V2_2
                        HdcpLevel.HDCP_V2_3 -> HDCP_V2_3
                        HdcpLevel.HDCP_NO_DIGITAL_OUTPUT,
                        HdcpLevel.HDCP_NONE,
                        HdcpLevel.HDCP_LEVEL_UNKNOWN -> null
                    }
                }
            }
        }
    }

    /**
     * Limits playback to a bitrate of the provided value.
     *
     * @param maxVariantBps the maximum bitrate in bps
     */
    @Serializable
    @SerialName("BitrateConstraint")
    data class BitrateConstraint(
        val maxVariantBps: Int,
    ) : PlaybackConstraint()

    /**
     * Limits playback to a resolution of the provided value.
     *
     * @param widthPixels the maximum resolution width in pixels, if any.
     * @param heightPixels the maximum resolution height in pixels.
     */
    @Serializable
    @SerialName("MaxResolution")
    data class ResolutionConstraint(
        val widthPixels: Int? = null,
        val heightPixels: Int,
    ) : PlaybackConstraint()

    /**
     * Serial names of the subclasses are part of the encoded form, so changing them breaks reading
     * previously stored constraints.
     */
    companion object {
        /**
         * The safe cast yields null both for non-DRM constraints and for a null receiver, so only
         * a DrmCapabilityPlaybackConstraint fails and throws IllegalArgumentException carrying the
         * given name.
         */
        fun PlaybackConstraint.requireNotDrm(errMsgConstraintName: String) =
            require(this as? DrmCapabilityPlaybackConstraint == null) {
                "$errMsgConstraintName cannot be a DrmCapabilityPlaybackConstraint!"
            }

        /**
         * If no playback Constraint has been set manually, you should default to this.
         */
        fun defaultConstraint() = ResolutionConstraint(heightPixels = 72)

        /**
         * Checks a constraint given as a minimum: it must not be a DRM constraint and its limits
         * must be positive. Throws IllegalArgumentException naming the option otherwise.
         */
        fun validate(constraint: PlaybackConstraint, name: String) {
            constraint.requireNotDrm(name)
            when (constraint) {
                is BitrateConstraint -> require(constraint.maxVariantBps > 0) { "$name bitrate must be positive" }
                is ResolutionConstraint -> require(constraint.heightPixels > 0 && (constraint.widthPixels ?: 1) > 0) {
                    "$name resolution must be positive"
                }
                is DrmCapabilityPlaybackConstraint -> Unit
            }
        }
    }
}
