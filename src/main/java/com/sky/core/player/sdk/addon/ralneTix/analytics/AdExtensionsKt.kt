/*
 * Helpers that merge ad data into ad breaks and adverts. A tracking event's activation flag is not
 * stored on the event but in a shared map on RalneTixMainAssetAdRepositoryImpl. Appending ads and
 * updating totals work on copies of the break or advert. The advert versions of addTrackingEvents
 * and updateMetaData change the receiver in place and return it, while the break version returns a
 * copy.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

// Activation state is kept outside the event, keyed by the event itself.
var Tracking.isActivated: Boolean
    get() = RalneTixMainAssetAdRepositoryImpl.trackingActivationStatusMap[this] ?: false
    set(value) {
        // Setting false still stores an entry, and an event never set reads as false through the
        // getter's default.
        RalneTixMainAssetAdRepositoryImpl.trackingActivationStatusMap[this] = value
    }

internal fun VmapAdBreak.addAdsAtTheEnd(newAds: List<VastAdData>) =
    this.copy(
        ads = buildList {
            // With 2 existing ads and 3 new ones, the new ads get indexes 2, 3 and 4, and all
            // five get a total of 5.
            val totalAdsCount = this@addAdsAtTheEnd.ads.count() + newAds.count()
            // Existing ads keep their own index and get only the new totalNumber; ads without a
            // position are left as they are.
            addAll(this@addAdsAtTheEnd.ads.map { it.updateTotalAdCount(totalAdsCount) })
            // Only ads with a known position take the next index after the existing ads.
            var nextIndex = this@addAdsAtTheEnd.ads.count()
            // New ads with a null position are still added and counted in the total but use up no
            // index, so with 2 existing ads and new [A, B without position, C], A gets 2, C gets 3
            // and all totals are 5.
            newAds.forEach { newAd ->
                add(
                    newAd.copy(
                        positionWithinAdBreak = newAd.positionWithinAdBreak?.copy(
                            index = nextIndex++,
                            totalNumber = totalAdsCount
                        )
                    )
                )
            }
        }
    )

/**
 * Returns a copy, and an ad without a position comes back with equal content.
 */
internal fun VastAdData.updateTotalAdCount(totalAdsCount: Int) =
    this.copy(positionWithinAdBreak = this.positionWithinAdBreak?.copy(totalNumber = totalAdsCount))

internal fun VastAdData.addTrackingEvents(newTrackingEventsForAd: List<Tracking>?): VastAdData {
    // A null list leaves the events untouched; a repeat inside the new list is added only once
    // because the contains check sees the first copy.
    newTrackingEventsForAd?.let {
        it.forEach { trackingEvent ->
            if (!trackingEvents.contains(trackingEvent)) {
                trackingEvents.add(trackingEvent)
            }
        }
    }
    return this
}

internal fun VastAdData.updateMetaData(
    newAd: VastAdData?
): VastAdData {
    // A null newAd changes nothing; null fields keep their current values, but extensions is
    // always taken from newAd.
    newAd?.let { newAd ->
        newAd.name?.let { name = it }
        newAd.system?.let { system = it }
        newAd.streamUrl?.let { streamUrl = it }
        newAd.streamFormat?.let { streamFormat = it }
        newAd.clickUrl?.let { clickUrl = it }
        newAd.skipOffset?.let { skipOffset = it }
        extensions = newAd.extensions
        newAd.brightlineData?.let { brightlineData = it }
    }
    return this
}

internal fun VmapAdBreak.addTrackingEvents(
    otherAdBreak: VmapAdBreak
): VmapAdBreak {
    val mergedTrackingEvents = this.trackingEvents.toMutableList()
    otherAdBreak.trackingEvents.forEach { trackingEvent ->
        if (!mergedTrackingEvents.contains(trackingEvent)) {
            mergedTrackingEvents.add(trackingEvent)
        }
    }
    // distinct() also removes duplicates already in this break's own list, which the contains
    // check above does not.
    return this.copy(trackingEvents = mergedTrackingEvents.distinct().toMutableList())
}
