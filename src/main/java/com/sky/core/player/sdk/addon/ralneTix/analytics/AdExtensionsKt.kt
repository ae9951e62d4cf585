package com.sky.core.player.sdk.addon.ralneTix.analytics

import ad.conviva.metadata.TrackingEvent
import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak

// Activation state is kept outside the event, keyed by the event itself.
var TrackingEvent.isActivated: Boolean
    get() = RalneTixAdBreakRepository.adMutableListProperty()[this] ?: false
    set(value) {
        // The flag is stored in a shared map keyed by the event, so events that are equal share
        // one state.
        RalneTixAdBreakRepository.adMutableListProperty()[this] = value
    }

/**
 * Returns a copy with newAds appended; existing ads keep their positions.
 */
fun VmapAdBreak.withAds(newAds: List<VastAdData>) =
    this.copy(
        ads = buildList {
            addAll(this@withAds.ads)
            // With 2 existing ads and 3 new ones, the new ads get indexes 2, 3 and 4, and all
            // three get a total of 5.
            val totalAdsCount = this@withAds.ads.count() + newAds.count()
            // Only ads with a known position take the next index after the existing ads.
            var nextIndex = this@withAds.ads.count()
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

fun VastAdData.withTotalAdsCount(totalAdsCount: Int) =
    this.copy(positionWithinAdBreak = this.positionWithinAdBreak?.copy(totalNumber = totalAdsCount))

/**
 * Changes this ad's tracking list in place and returns the same instance; events already present
 * are not added again.
 */
fun VastAdData.withTrackingEvents(newTrackingEventsForAd: List<TrackingEvent>?): VastAdData {
    newTrackingEventsForAd?.let {
        it.forEach { trackingEvent ->
            if (!trackingEvents.contains(trackingEvent)) {
                trackingEvents.add(trackingEvent)
            }
        }
    }
    return this
}

/**
 * Changes this ad in place: non-null fields of newAd win, but extensions are always replaced, even
 * by null.
 */
fun VastAdData.mergeAd(
    newAd: VastAdData?
): VastAdData {
    newAd?.let { newAd ->
        newAd.name?.let { name = it }
        newAd.system?.let { system = it }
        newAd.streamUrl?.let { streamUrl = it }
        newAd.streamFormat?.let { streamFormat = it }
        newAd.clickUrl?.let { clickUrl = it }
        newAd.skipOffset?.let { skipOffset = it }
        extensions = newAd.extensions
        newAd.cusvId?.let { cusvId = it }
        newAd.brightlineData?.let { brightlineData = it }
    }
    return this
}

fun VmapAdBreak.mergeAdBreak(
    otherAdBreak: VmapAdBreak
): VmapAdBreak {
    // This is the same list as this break's, so the original break is changed as well as the
    // returned copy.
    val mergedTrackingEvents = this.trackingEvents
    otherAdBreak.trackingEvents.forEach { trackingEvent ->
        if (!mergedTrackingEvents.contains(trackingEvent)) {
            mergedTrackingEvents.add(trackingEvent)
        }
    }
    return this.copy(trackingEvents = mergedTrackingEvents.distinct().toMutableList())
}
