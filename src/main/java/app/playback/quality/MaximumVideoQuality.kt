/*
 * Carries optional bitrate and resolution caps, each paired with the restriction type that set it,
 * plus clearBuffer.
 */
package app.playback.quality

import app.playback.quality.QualityCap.MaxBitrateCap
import app.playback.quality.QualityCap.MaxResolutionCap

data class MaximumVideoQuality(
    val maxBitrate: Pair<QualityRestrictionType, MaxBitrateCap>?,
    val maxResolution: Pair<QualityRestrictionType, MaxResolutionCap>?,
    val clearBuffer: Boolean,
)
