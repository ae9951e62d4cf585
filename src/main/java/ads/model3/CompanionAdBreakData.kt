package ads.model3

import ad.conviva.metadata.TrackingEvent

/**
 * Data representation of a companion ad break.
 */
data class CompanionAdBreakData(
    val identifier: String,
    val availProgramDateTime: String?,
    val startTime: String?,
    val startTimeInSeconds: Double,
    val trackingEvents: MutableList<TrackingEvent>,
    val ads: MutableList<CompanionAdData>
)
