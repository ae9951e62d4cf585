/*
 * Groups a non-linear ad's id, name, system, tracking events and creatives, and converts them to
 * NonLinearAdData. Each creative is mapped through toCreativeModel in list order.
 */
package app.ads.model

import ad.conviva.metadata.TrackingEvent
import ads.model.NonLinearAdData
import ads.model3.AdPlaybackStatus
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VmapNonLinearAdData(
    var adId: String? = null,
    private var name: String? = null,
    private var system: String? = null,
    val trackingEvents: List<TrackingEvent> = mutableListOf(),
    val creatives: List<VmapNonLinearAdCreative> = mutableListOf()
) {
    /**
     * The system and tracking events are not passed on. The default empty creatives list yields no
     * variants, and the status always starts as Unwatched.
     */
    fun toAdModel(): NonLinearAdData =
        NonLinearAdData(
            name = this.name,
            identifier = this.adId,
            variants = this.creatives.map { it.toCreativeModel() },
            status = AdPlaybackStatus.Unwatched,
        )
}
