/*
 * Holds one serializable ad avail and converts it into a VmapAdBreak. vmapAdBreak classifies the
 * break by its start time and turns each ad into an ad model that knows its position in the break.
 * It then joins the ads' tracking events with the break's own events and converts seconds to
 * milliseconds. The companion helper merges several tracking lists and drops duplicates, and
 * toTrackingEvents expands a break event into one Tracking per beacon URL.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import kotlin.time.Duration.Companion.seconds

@Serializable
@Instrumented
data class RalneTixAvail(
    val ads: List<RalneTixAd>,
    val adBreakTrackingEvents: List<RalneTixAdBreakTrackingEvent>,
    val nonLinearAdsList: List<RalneTixNonLinearAds>,
    val availId: String,
    val duration: String? = null,
    val durationInSeconds: Double? = null,
    val startTime: String,
    val startTimeInSeconds: Double,
) {
    // True when any ad carries a companion ad placed in the "db_overlay" slot
    private fun hasDBOverlay(): Boolean = ads.any { ad ->
        ad.companionAds?.any { it.attributes.adSlotId == "db_overlay" } == true
    }

    fun vmapAdBreak(platformName: String, vastIdOverride: Boolean = false): VmapAdBreak {
        // Only a start strictly above zero counts as mid-roll: 12.5 gives MidRoll, while 0.0 or a
        // negative value gives PreRoll, and no other position type is ever chosen.
        val adPositionType: AdPositionType = if(startTimeInSeconds > 0.0) {
            AdPositionType.MidRoll
        } else {
            AdPositionType.PreRoll
        }

        // Each ad gets its zero-based index and the break size, so the second of three ads gets
        // index 1 and totalNumber 3.
        val adModels = ads.mapIndexed { i, ad ->
            ad.toAdModel(
                positionWithinBreak = AdPosition(
                    index = i,
                    totalNumber = ads.size,
                    type = adPositionType,
                ),
                platformName = platformName,
                vastIdOverride = vastIdOverride
            )
        }

        // Ad tracking events first, then the break's own events that are not already present
        val trackingEvents = adModels.flatMap { it.trackingEvents }.toMutableList()
        // The check uses Tracking equality against the growing list, so a break event equal to an
        // ad event or to an earlier break event is added only once.
        adBreakTrackingEvents.flatMap { it.toTrackingEvents() }.forEach { trackingEvent ->
            if (!trackingEvents.contains(trackingEvent)) {
                trackingEvents.add(trackingEvent)
            }
        }

        // A missing duration becomes 0; seconds become milliseconds, e.g. 1.5 gives 1500.
        return VmapAdBreak(
            identifier = availId,
            trackingEvents = trackingEvents,
            ads = adModels,
            totalDuration = durationInSeconds?.seconds?.inWholeMilliseconds ?: 0L,
            positionWithinStream = AdPosition(0, 1, adPositionType),
            startTime = startTimeInSeconds.seconds.inWholeMilliseconds,
            isDoubleBoxAdBreak = hasDBOverlay()
        )
    }

    companion object {
        fun mergeTrackingEvents(vararg trackingEvents: List<Tracking>): List<Tracking> {
            val allTrackingEvents = mutableListOf<Tracking>()

            // Lists are concatenated in argument order, and with no arguments the result is empty.
            trackingEvents.forEach { events ->
                allTrackingEvents.addAll(events)
            }

            // Walk from the last event backwards, keeping one event per ad and type combination
            return allTrackingEvents.foldRight(mutableListOf<Tracking>()) { trackingEvent, uniqueTrackingEvents ->
                if (uniqueTrackingEvents.none {
                        // Duplicates are matched on url and eventType only. Because foldRight
                        // starts at the end, the last occurrence survives and the output comes out
                        // in reverse, e.g. [A, B, A2] where A2 matches A gives [A2, B].
                        it.url == trackingEvent.url && it.eventType == trackingEvent.eventType
                    }) {
                    uniqueTrackingEvents.add(trackingEvent)
                }
                uniqueTrackingEvents
            }
        }
    }
}

/**
 * One tracking entry per beacon URL of this break event, all of the event's type.
 */
internal fun RalneTixAdBreakTrackingEvent.toTrackingEvents(): List<Tracking> =
    beaconUrls.map { beaconUrl -> Tracking(beaconUrl, TrackingType.getTrackingType(eventType)) }
