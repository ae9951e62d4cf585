/*
 * A serializable non-linear avail that reshapes its entries for other consumers. It can become a
 * companion ad break built from each entry's first ad, a list of per-entry non-linear ad breaks,
 * or a linear avail whose ads and total duration come from the entries. Two flags report whether
 * every entry carries a primary ad or a secondary ad.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.newrelic.agent.android.instrumentation.Instrumented
import ads.playback.parseIsoDuration
import kotlinx.serialization.Serializable
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import kotlin.time.DurationUnit

@Instrumented
@Serializable
data class RalneTixNonLinearAvail(
    val nonLinearAdsList: List<RalneTixNonLinearAds>,
    val adBreakTrackingEvents: List<RalneTixAdBreakTrackingEvent>,
    val availId: String,
    val startTime: String?,
    val startTimeInSeconds: Double,
    val availProgramDateTime: String? = null,
) {
    /**
     * The isNotEmpty guard makes an empty list report false, since all() alone returns true on an
     * empty list.
     */
    val isDoubleBoxAdBreak: Boolean
        get() = nonLinearAdsList.isNotEmpty() && nonLinearAdsList.all { it.hasPrimaryAd() }

    /**
     * Uses the same empty-list guard, but checks hasSecondaryAd on every entry.
     */
    val isFrameAdBreak: Boolean
        get() = nonLinearAdsList.isNotEmpty() && nonLinearAdsList.all { it.hasSecondaryAd() }

    fun makeVmapCompanionAdBreakData(): VmapCompanionAdBreakData {
        // Produces one companion ad per entry, taken from that entry's first ad.
        val companionAds = nonLinearAdsList.map { it.toFirstAd() }
        // Ad-level events are passed before break-level events.
        val trackingEvents = RalneTixAvail.mergeTrackingEvents(
            companionAds.flatMap { it.trackingEvents },
            adBreakTrackingEvents.flatMap { it.toTrackingEvents() },
        )

        return VmapCompanionAdBreakData(
            availId = availId,
            availProgramDateTime = availProgramDateTime,
            startTime = startTime,
            startTimeInSeconds = startTimeInSeconds,
            trackingEvents = trackingEvents,
            ads = companionAds.toList(),
        )
    }

    fun makeVmapNonLinearAdDataList(): List<VmapNonLinearAdData> {
        // Without any ads, a single empty entry still yields the break itself
        val segments = if (nonLinearAdsList.isEmpty()) {
            listOf(
                RalneTixNonLinearAds(
                    emptyList(),
                    emptyList(),
                ),
            )
        } else {
            nonLinearAdsList
        }

        // Entries whose toAdBreak returns null are dropped, so the result can be shorter than the
        // entries, or empty.
        return segments.mapNotNull { segment ->
            segment.toAdBreak(
                availId = availId,
                adBreakTrackingEvents = adBreakTrackingEvents,
            )
        }
    }

    fun toDoubleBoxRalneTixAvail(): RalneTixAvail {
        // Falls back to startTimeInSeconds when startTime is null or cannot be parsed.
        val parsedStartTimeInSeconds = startTime?.let { parseStartTimeSeconds(it) } ?: startTimeInSeconds

        return RalneTixAvail(
            ads = nonLinearAdsList.map { ad ->
                ad.toRalneTixAd(
                    startTimeInSeconds = parsedStartTimeInSeconds,
                    startTime = startTime,
                )
            },
            adBreakTrackingEvents = adBreakTrackingEvents,
            nonLinearAdsList = emptyList(),
            availId = availId,
            durationInSeconds = nonLinearAdsList.sumOf { ad ->
                val nonLinearAd = ad.nonLinearAdList.firstOrNull()
                // Each entry adds its first ad's parsed duration string, or else its
                // durationInSeconds, or else 0.0. An entry with no ads adds 0.0.
                nonLinearAd?.duration?.let { parseStartTimeSeconds(it) }
                    ?: nonLinearAd?.durationInSeconds?.toDouble()
                    ?: 0.0
            },
            startTime = startTime ?: "",
            startTimeInSeconds = parsedStartTimeInSeconds,
        )
    }

    /**
     * Returns null on unparsable input so that the callers' elvis fallbacks apply.
     */
    private fun parseStartTimeSeconds(value: String): Double? =
        value.parseIsoDuration()?.toDouble(DurationUnit.SECONDS)
}
