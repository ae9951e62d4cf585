package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.metadata.Tracking

/**
 * Data class representing a non-linear ad (VmapNonLinearAdData)
 */
data class VmapNonLinearAdData(
    var adId: String? = null,
    var name: String? = null,
    var system: String? = null,
    val trackingEvents: MutableList<Tracking> = mutableListOf(),
    val creatives: MutableList<VmapNonLinearAdCreative> = mutableListOf()
) {
    /**
     * Converts internal VmapNonLinearAdData to the addon-common representation.
     */
    fun toNonLinearAdData(): NonLinearAdData =
        NonLinearAdData(
            name,
            adId,
            creatives.map { it.toNonLinearAdVariant() },
            AdStatus.Unwatched,
        )
}
