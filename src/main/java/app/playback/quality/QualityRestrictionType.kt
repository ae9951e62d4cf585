package app.playback.quality

/**
 * Records which rule set the cap, kept beside each cap in MaximumVideoQuality.
 */
enum class QualityRestrictionType {
    /**
     * The [QualityCap] was overridden by the user.
     */
    User,

    /**
     * The [QualityCap] value was coordinated for the CDN.
     */
    CoordinatedCdn,

    /**
     * The [QualityCap] value was automatically coordinated based on whether
     * the media is being streamed over Mobile.
     */
    MobileThrottling,

    /**
     * The [QualityCap] value was set based on the DRM security level.
     */
    DrmSecurityLevel,

    /**
     * The [QualityCap] value was automatically coordinated based on whether the media is being streamed
     * to an external display device that has limited capabilities
     */
     ExternalDisplayDetection,

    /**
     * The [QualityCap] value was automatically coordinated based on whether the media is being streamed
     * to a device that has disabled hardware-based decoding and has been directed to software-based decoding.
     */
    ForcedSoftwareDecoding,
}
