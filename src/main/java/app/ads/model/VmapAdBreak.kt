/*
 * Holds one VMAP ad break and converts it into an AdBreak.Original for a given AdOrigin, dropping
 * unplayable ads before mapping each remaining VastAdData through toAdModel.
 */
package app.ads.model

import ad.conviva.metadata.TrackingEvent
import ads.model3.AdBreak
import ads.model3.AdInsertionType
import ads.model3.AdOrigin
import ads.model3.AdPlacementType
import ads.model3.AdPosition
import ads.model3.AdSessionMode
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VmapAdBreak(
    val identifier: String = "",
    val trackingEvents: List<TrackingEvent> = mutableListOf(),
    val ads: List<VastAdData> = listOf(),
    val totalDuration: Long = 0,
    val positionWithinStream: AdPosition? = null,
    val startTime: Long = 0,
    val isDoubleBoxAdBreak: Boolean = false

) {
    /**
     * CSAI keeps only ads with a streamUrl and positive duration; other types need only positive
     * duration. E.g. durations 0, 15 and 30 where the 30 has no streamUrl: CSAI keeps only the 15,
     * otherwise the 15 and the 30.
     */
    private fun List<VastAdData>.filterAds(origin: AdOrigin): List<VastAdData> {
        return if (origin.type == AdInsertionType.CSAI) {
            this.filter { it.streamUrl != null && it.duration > 0 }
        } else {
            this.filter { it.duration > 0 }
        }
    }


    /**
     * totalDuration is copied as given, not recomputed from the filtered ads, and playerType and
     * streamType are fixed to Separate.
     */
    fun toAdBreakData(origin: AdOrigin): AdBreak.Original = AdBreak.Original(
        identifier = identifier,
        ads = ads.filterAds(origin).map { it.toAdModel() },
        totalDuration = totalDuration,
        positionWithinStream = positionWithinStream,
        playerType = AdSessionMode.Separate,
        streamType = AdPlacementType.Separate,
        startTime = startTime,
        eventSource = origin,
        isDoubleBoxAdBreak = isDoubleBoxAdBreak
    )
}
