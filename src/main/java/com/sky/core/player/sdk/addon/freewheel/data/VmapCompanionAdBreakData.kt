/*
 * Holds one companion ad avail from the VMAP and maps it, along with each of its ads, into the
 * shared CompanionAdBreakData model.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.metadata.Tracking

data class VmapCompanionAdBreakData(
    val availId: String,
    val availProgramDateTime: String?,
    val startTime: String?,
    val startTimeInSeconds: Double,
    val trackingEvents: List<Tracking> = mutableListOf(),
    val ads: List<VmapCompanionAdData> = mutableListOf(),
) {
    /**
     * Summed once at construction, so reassigning nothing later changes it. Ads of 10 and 20
     * seconds give 30.0, and an empty list gives 0.0.
     */
    val durationInSeconds: Double = ads.sumOf { it.durationInSeconds.toDouble() }

    /**
     * availId becomes the identifier, and tracking events are copied into a new mutable list.
     */
    fun toCompanionAdBreakData(): CompanionAdBreakData {
        return CompanionAdBreakData(
            identifier = availId,
            availProgramDateTime = availProgramDateTime,
            startTime = startTime,
            startTimeInSeconds = startTimeInSeconds,
            trackingEvents = trackingEvents.toMutableList(),
            ads = ads.map { it.toCompanionAdData() }
        )
    }

}
