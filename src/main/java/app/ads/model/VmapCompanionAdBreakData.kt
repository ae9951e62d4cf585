/*
 * Holds one companion ad break with its ads and tracking events, and converts it into a
 * CompanionAdBreakData through toModel. equals, hashCode and toString are written by hand over the
 * six constructor properties, so the derived totalDuration takes no part in them.
 */
package app.ads.model

import ad.conviva.metadata.TrackingEvent
import ads.model3.CompanionAdBreakData
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class VmapCompanionAdBreakData(
    private val availId: String,
    private val availProgramDateTime: String?,
    private val startTime: String?,
    val startTimeInSeconds: Double,
    val trackingEvents: List<TrackingEvent>,
    val ads: List<VmapCompanionAdData>,
) {
    /**
     * Summed once at construction in seconds; an empty ads list gives 0.0. E.g. ad durations 15
     * and 30 give 45.0.
     */
    val totalDuration = ads.sumOf { it.durationInSeconds.toDouble() }

    /**
     * toMutableList builds new lists, so later changes to the model's lists do not reach this
     * object's lists.
     */
    fun toModel(): CompanionAdBreakData =
        CompanionAdBreakData(
            identifier = availId,
            availProgramDateTime = availProgramDateTime,
            startTime = startTime,
            startTimeInSeconds = startTimeInSeconds,
            trackingEvents = trackingEvents.toMutableList(),
            ads = ads.map { it.toAdModel() }.toMutableList()
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VmapCompanionAdBreakData) return false

        if (availId != other.availId) return false
        if (availProgramDateTime != other.availProgramDateTime) return false
        if (startTime != other.startTime) return false
        // compareTo is used instead of != so NaN equals NaN and 0.0 differs from -0.0, which
        // agrees with the Double hashCode used below.
        if (startTimeInSeconds.compareTo(other.startTimeInSeconds) != 0) return false
        if (trackingEvents != other.trackingEvents) return false

        return ads == other.ads
    }

    override fun hashCode(): Int {
        var result = availId.hashCode()
        // A null field adds 0, and each step multiplies by 31 so the order of fields changes the
        // hash.
        result = 31 * result + (availProgramDateTime?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + startTimeInSeconds.hashCode()
        result = 31 * result + trackingEvents.hashCode()
        result = 31 * result + ads.hashCode()
        return result
    }

    override fun toString(): String =
        "VmapCompanionAdBreakData(" +
            "availId=$availId, " +
            "availProgramDateTime=$availProgramDateTime, " +
            "startTime=$startTime, " +
            "startTimeInSeconds=$startTimeInSeconds, " +
            "trackingEvents=$trackingEvents, " +
            "ads=$ads" +
            ")"
}
