/*
 * Holds the parsed fields of one companion ad and turns them into a CompanionAdData model. The
 * model receives only the title, id, duration text and seconds, width, height, static resource and
 * its creative type. Click data, expanded sizes, aspect and scaling flags and tracking events stay
 * on this object.
 */
package app.ads.model

import ad.conviva.metadata.TrackingEvent
import ads.model3.AdPlaybackStatus
import ads.model3.CompanionAdData
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VmapCompanionAdData(
    val adId: String,

    private val adParameters: String?,
    private val adSystem: String?,
    private val adTitle: String?,

    private var apiFramework: String?,
    private val clickThrough: String?,
    private val clickTracking: String?,
    private val clickTrackingId: String?,

    private val creativeId: String?,
    private val creativeAdId: String?,
    private val creativeSequence: String?,
    private val duration: String,

    val durationInSeconds: Float,
    private var width: Int,
    private var height: Int,
    private val expandedWidth: Int?,

    private val expandedHeight: Int?,

    private val maintainAspectRatio: Boolean,
    private val scalable: Boolean,
    private var staticResource: String,

    private var staticResourceCreativeType: String,
    val trackingEvents: List<TrackingEvent>
) {
    /**
     * Builds a new model on each call. The name comes from adTitle and may be null, and the status
     * always starts as Unwatched.
     */
    fun toAdModel(): CompanionAdData {
        return CompanionAdData(
            name = this.adTitle,
            identifier = this.adId,
            duration = this.duration,
            durationInSeconds = this.durationInSeconds,
            width = this.width,
            height = this.height,
            staticResource = this.staticResource,
            staticResourceCreativeType = staticResourceCreativeType,
            status = AdPlaybackStatus.Unwatched,
        )
    }
}
