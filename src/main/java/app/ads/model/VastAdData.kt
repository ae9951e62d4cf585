/*
 * Holds one ad parsed from VAST data and converts it into the player's Ad model. toAdModel copies
 * the plain fields across and fills advertiser, adTagUrl, convivaAdInsights and huluCCR from named
 * creative parameters of the extension that firstFreeWheel picks from extensions. The verification
 * list is rebuilt from extensions on each read. Because extensions is a var, every derived value
 * follows whatever list is set when toAdModel runs.
 */
package app.ads.model

import ad.conviva.metadata.BrightlineCompanion
import ad.conviva.metadata.ConvivaAdInsights
import ad.conviva.metadata.AdCreativeInfo
import ad.conviva.metadata.TrackingEvent
import ad.conviva.metadata.VerificationExtension
import ad.conviva.metadata.firstFreeWheel
import ads.model3.Ad
import ads.model3.AdPlaybackStatus
import ads.model3.AdPosition
import ads.model3.AdVerificationData
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VastAdData(
    val adId: String,
    val trackingEvents: List<TrackingEvent> = mutableListOf(),
    var name: String? = null,
    var system: String? = null,
    val duration: Long = 0,
    var streamUrl: String? = null,
    val positionWithinAdBreak: AdPosition? = null,
    var streamFormat: String? = null,
    var clickUrl: String? = null,
    var skipOffset: Long? = null,
    val creativeId: String? = null,
    val creativeAdId: String? = null,
    var cusvId: String? = null,
    var extensions: List<VerificationExtension> = listOf(),
    var brightlineData: BrightlineCompanion? = null
) {
    /**
     * Recomputed on every access rather than stored, so it always matches the current extensions;
     * with no verification extensions it is empty.
     */
    private val verifications: List<AdVerificationData>
        get() = extensions.toVerificationList()

    /**
     * Yields null when firstFreeWheel finds nothing, the parameter list is null, or no parameter
     * has this name; toAdModel passes the value as adTagUrl.
     */
    private fun findCcrMeasurement(): String? {
        val firstFreewheel = extensions.firstFreeWheel()
        return firstFreewheel?.creativeParameterList?.find { it.name == "ccr_measurement" }?.value
    }

    private fun findAdvertiserName(): String? {
        val firstFreewheel = extensions.firstFreeWheel()
        return firstFreewheel?.creativeParameterList?.find { it.name == "_fw_advertiser_name" }?.value
    }

    /**
     * Parse runs only when the parameter exists, and adId is passed so the parsed insights are
     * tied to this ad.
     */
    private fun findConvivaInsights(): ConvivaAdInsights? {
        val firstFreewheel = extensions.firstFreeWheel()
        val insight = firstFreewheel?.creativeParameterList?.find { it.name == "Conviva Ad Insights" }?.value
        return insight?.let { ConvivaAdInsights.parse(it, adId = adId) }
    }

    /**
     * A missing hulu_ccr parameter yields null without calling AdCreativeInfo.parse.
     */
    private fun findHuluCcr(): AdCreativeInfo? {
        val firstFreewheel = extensions.firstFreeWheel()
        return firstFreewheel?.creativeParameterList
            ?.find { it.name == "hulu_ccr" }
            ?.value
            ?.let { AdCreativeInfo.parse(it) }
    }

    /**
     * Each call repeats firstFreeWheel once per lookup, and status always starts as Unwatched
     * whatever the ad's earlier playback.
     */
    fun toAdModel(): Ad =
        Ad(
            name = name,
            identifier = adId,
            advertiser = findAdvertiserName(),
            duration = duration,
            system = system,
            streamUrl = streamUrl,
            status = AdPlaybackStatus.Unwatched,
            positionWithinAdBreak = positionWithinAdBreak,
            streamFormat = streamFormat,
            clickUrl = clickUrl,
            skipOffset = skipOffset,
            adTagUrl = findCcrMeasurement(),
            creativeId = creativeId,
            creativeAdId = creativeAdId,
            adVerificationData = verifications,
            convivaAdInsights = findConvivaInsights(),
            huluCCR = findHuluCcr(),
            extensions = extensions,
            brightlineData = brightlineData,
            cusvId = cusvId
        )
}
