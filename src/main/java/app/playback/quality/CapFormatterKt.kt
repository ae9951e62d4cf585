/*
 * Turns a cap and the origin that requested it into the strings used as the value and reason of
 * analytics events.
 */
package app.playback.quality

fun capLabel(cap: QualityCap?): String = when (cap) {
    null -> "none"
    is QualityCap.MaxBitrateCap -> cap.bitsPerSecond.toString()
    is QualityCap.MaxResolutionCap -> {
        // Width 1920 and height 1080 give "1920x1080p"; a null width gives just "1080p".
        cap.maxWidth?.let { width -> "${width}x${cap.maxHeight}p" } ?: "${cap.maxHeight}p"
    }
}

/**
 * There is no else branch, so each new origin needs a label here before this compiles.
 */
fun originLabel(origin: QualityRestrictionType): String = when (origin) {
    QualityRestrictionType.User -> "User Configured Cap"
    QualityRestrictionType.CoordinatedCdn -> "Coordinated Bitrate Cap"
    QualityRestrictionType.DrmSecurityLevel,
    QualityRestrictionType.ExternalDisplayDetection,
    QualityRestrictionType.ForcedSoftwareDecoding,
    -> "Security Enforced Cap"
    QualityRestrictionType.MobileThrottling -> "Mobile Network Throttle"
}
