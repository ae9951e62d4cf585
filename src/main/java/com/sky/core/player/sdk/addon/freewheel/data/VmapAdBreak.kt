/*
 * Holds one VMAP ad break with its ads and tracking events, and converts it into the shared
 * AdBreakData.Original model. During conversion, ads that cannot be played are filtered out by a
 * check that depends on the ad origin, and each remaining ad is mapped to its common form.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdOrigin
import com.sky.core.player.addon.common.ads.AdPlayerType
import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.addon.common.ads.AdStreamType
import com.sky.core.player.addon.common.ads.AdType
import com.sky.core.player.addon.common.metadata.Tracking

/**
 * Represents a break in the content where separate ads will be played as part of the VMAP.
 */
data class VmapAdBreak(
    var identifier: String = "",
    val trackingEvents: List<Tracking> = mutableListOf(),
    var ads: List<VastAdData> = listOf(),
    var totalDuration: Long = 0,
    var positionWithinStream: AdPosition? = null,
    var startTime: Long = 0,
    val isDoubleBoxAdBreak: Boolean = false

) {

    /**
     * Keeps only ads with a positive duration. For client-side insertion (CSAI), an ad also needs
     * a non-null stream URL. For example, CSAI ads with durations 0 and 15000 and a null URL on
     * the second leave an empty list.
     */
    private fun validAds(adList: List<VastAdData>, origin: AdOrigin): List<VastAdData> {
        if (origin.type == AdType.CSAI) {
            return adList.filter { it.streamUrl != null && it.duration > 0L }
        }
        return adList.filter { it.duration > 0L }
    }

    /**
     * Player and stream types are always Separate here. totalDuration and startTime are copied
     * unchanged, so they are not recomputed after invalid ads are dropped.
     */
    internal fun toAdvertData(origin: AdOrigin): AdBreakData.Original {
        return AdBreakData.Original(
                identifier = identifier,
                ads = validAds(ads, origin).map { it.toAdData() },
                totalDuration = totalDuration,
                positionWithinStream = positionWithinStream,
                playerType = AdPlayerType.Separate,
                streamType = AdStreamType.Separate,
                startTime = startTime,
                eventSource = origin,
                isDoubleBoxAdBreak = isDoubleBoxAdBreak
            )
    }
}
