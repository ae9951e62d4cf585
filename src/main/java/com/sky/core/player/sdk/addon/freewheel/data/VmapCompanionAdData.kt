/*
 * Holds the fields read for one companion ad and converts them to the shared CompanionAdData type.
 * Only the title, id, durations, size and static resource carry over, and each converted ad starts
 * as Unwatched.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.metadata.Tracking

/**
 * The size, apiFramework and static resource fields are var, so later changes show up in the next
 * conversion.
 */
data class VmapCompanionAdData(
    val adId: String,
    val adParameters: String? = null,
    val adSystem: String? = null,
    val adTitle: String? = null,
    var apiFramework: String? = null,
    val clickThrough: String? = null,
    val clickTracking: String? = null,
    val clickTrackingId: String? = null,
    val creativeId: String? = null,
    val creativeAdId: String? = null,
    val creativeSequence: String? = null,
    val duration: String,
    val durationInSeconds: Float,
    var width: Int,
    var height: Int,
    val expandedWidth: Int? = null,
    val expandedHeight: Int? = null,
    val maintainAspectRatio: Boolean = false,
    val scalable: Boolean = false,
    var staticResource: String,
    var staticResourceCreativeType: String,
    val trackingEvents: List<Tracking> = mutableListOf(),
) {
    fun toCompanionAdData(): CompanionAdData {
        // adTitle becomes the name and adId the identifier; click, tracking, expanded-size and
        // scaling fields are dropped.
        return CompanionAdData(
            name = this.adTitle,
            identifier = adId,
            duration = duration,
            durationInSeconds = durationInSeconds,
            width = width,
            height = height,
            staticResource = staticResource,
            staticResourceCreativeType = staticResourceCreativeType,
            status = AdStatus.Unwatched,
        )
    }
}
