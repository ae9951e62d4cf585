package com.sky.core.player.sdk.trackselection

import app.playback.quality.MaximumVideoQuality
import app.playback.quality.QualityCap
import app.playback.quality.QualityRestrictionType

/** Reports video quality cap requests and changes of the maximum video quality to analytics. */
interface VideoQualityCapAnalyticsManager {

    /** A cap was requested from [origin]; null removes that origin's cap. */
    fun onCapApplied(cap: QualityCap?, origin: QualityRestrictionType)

    /** The maximum video quality changed from [old] to [new]. */
    fun onCapChanged(old: MaximumVideoQuality?, new: MaximumVideoQuality)
}
