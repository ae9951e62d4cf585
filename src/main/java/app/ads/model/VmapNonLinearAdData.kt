package app.ads.model

import ad.conviva.metadata.TrackingEvent
import ads.model.NonLinearAdData
import ads.model3.AdPlaybackStatus
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * All fields default, so an empty instance is valid: null id and name, no tracking events, no
 * creatives.
 */
@Instrumented
data class VmapNonLinearAdData(
    private var adId: String? = null,
    private var name: String? = null,
    private var system: String? = null,
    private val trackingEvents: List<TrackingEvent> = mutableListOf(),
    private val creatives: List<VmapNonLinearAdCreative> = mutableListOf()
) {
    fun getAdId(): String? = adId
    fun getCreatives(): List<VmapNonLinearAdCreative> = creatives
    fun getTrackingEvents(): List<TrackingEvent> = trackingEvents

    /**
     * Creatives are mapped in list order, so variant order matches creative order; an empty
     * creative list gives no variants. Playback status always starts as Unwatched.
     */
    fun toAdModel(): NonLinearAdData =
        NonLinearAdData(
            name = this.name,
            id = this.adId,
            variants = this.creatives.map { it.toCreativeModel() },
            playbackStatus = AdPlaybackStatus.Unwatched,
        )
}
