/*
 * Keeps a main asset's ad breaks in step with successive ad-server responses and answers position
 * and id lookups about them. updateAvails is the single entry point: it folds eligible non-linear
 * avails into the linear list, merges them into adBreaksById, drops breaks that vanished or
 * expired, refreshes the on-pause ads and companion breaks, then notifies every registered
 * AdBreakListener. When linear breaks change, rebuildPositionIndex replaces the range-keyed maps
 * that the position lookups scan. Tracking-event activation lives in the companion map
 * trackingEventStates, and merges copy activated flags onto replacement objects through
 * setActivated.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixNonLinearAvail
import ads.model.AdTrackingSource
import ads.model.NonLinearAdData
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import solvaria.IterableActions
import maps.KeyedMap
import ad.conviva.metadata.TrackingEvent
import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapCompanionAdData
import app.ads.model.VmapNonLinearAdData

@Instrumented
class RalneTixAdBreakRepository(private val deviceContext: DeviceContext) : RalneTixMainAssetAdRepository {

    /**
     * The map lives in the companion and is shared by every instance, so creating a second
     * repository also clears the states the first one relied on.
     */
    init {
        trackingEventStates = LinkedHashMap()
    }

    /**
     * Notification follows registration order; the list accepts the same listener twice, which
     * then gets notified twice, and removeListener drops one entry.
     */
    private val listeners: MutableList<AdBreakListener> = mutableListOf()
    private val adBreaksById: KeyedMap<String, VmapAdBreak> = KeyedMap()
    /**
     * Replaced wholesale by rebuildPositionIndex, never edited in place; each key covers one ad
     * with an exclusive end.
     */
    private var adsByPosition: KeyedMap<ClosedRange<Long>, AdPosition> = KeyedMap()
    /**
     * Holds only breaks without ads, keyed by a two-second window around their start.
     */
    private var adBreaksByPosition: KeyedMap<ClosedRange<Long>, VmapAdBreak> = KeyedMap()
    private var nonLinearAds: List<VmapNonLinearAdData> = listOf()
    private val nonLinearBreaksById: KeyedMap<String, VmapCompanionAdBreakData> = KeyedMap()
    /**
     * Overwritten on every updateAvails call, even with null, and returned by getSessionId.
     */
    private var nextToken: String? = null

    /**
     * The empty let discards the Boolean from the list so the override returns Unit.
     */
    override fun addListener(listener: AdBreakListener) = listeners.add(listener).let { }

    override fun removeListener(listener: AdBreakListener) = listeners.remove(listener).let { }

    override fun getSessionId() = nextToken

    override fun updateAvails(
        responseAvails: List<RalneTixAvail>,
        responseNonLinearAvails: List<RalneTixNonLinearAvail>,
        rangeInMilliseconds: ClosedRange<Long>?,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        adBreakSource: AdTrackingSource,
        nextToken: String?
    ) {
        this.nextToken = nextToken
        val availsList = responseAvails.toMutableList()
        // Ineligible non-linear avails are left out only here; the full response list still
        // reaches updateOnPauseAds and updateNonLinearAvails.
        val availsFromNonLinear = responseNonLinearAvails.asSequence().filter { it.isEligible }
            .mapTo(ArrayList<RalneTixAvail>()) { it.toAvail() }
        // an empty avail is dropped when a non-linear avail starts at the same time
        availsList.removeAll { ralneTixAvail ->
            ralneTixAvail.ads.isEmpty() && availsFromNonLinear.any { ralneTixAvail.startTime == it.startTime }
        }
        availsList.addAll(availsFromNonLinear)
        // All three updates are evaluated into vals before the check, so each one runs on every
        // call whatever the others return.
        val availsChanged = updateLinearAvails(availsList, rangeInMilliseconds, isInfiniteDvrWindow, disablePreInit, deviceContext.platformName)
        val adsOnPauseChanged = updateOnPauseAds(isAdsOnPauseEnabled, responseNonLinearAvails)
        val nonLinearChanged =
            if (isFrameAdsEnabled) updateNonLinearAvails(responseNonLinearAvails, rangeInMilliseconds, isInfiniteDvrWindow)
            else false
        // A MANIFEST source notifies listeners even when nothing changed; any other source needs
        // at least one change.
        if (!(availsChanged || adsOnPauseChanged || nonLinearChanged || adBreakSource == AdTrackingSource.MANIFEST)) return
        // Each listener receives the complete current state, not only what changed.
        listeners.forEach { it.onVmapAdsReceived(adBreaksById.values, nonLinearAds, nonLinearBreaksById.values, adBreakSource) }
    }

    override fun getCompanionAdBreak(companionAdBreakData: CompanionAdBreakData): VmapCompanionAdBreakData? =
        nonLinearBreaksById[companionAdBreakData.identifier]

    override fun createCompanionAd(
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ): CompanionAdResult? {
        // A miss on the break identifier or on the ad id within that break yields null.
        val companionAdBreak = nonLinearBreaksById[companionAdBreakData.identifier] ?: return null
        val companionAd = companionAdBreak.ads.firstOrNull { it.adId == companionAdData.identifier } ?: return null
        return CompanionAdResult(companionAdBreak, companionAd)
    }

    /**
     * Linear scan returning the first range holding the position; null between ads, inside ad-less
     * breaks, or before any linear change has built the index.
     */
    override fun getAdBreakAt(positionInMs: Long): AdPosition? =
        adsByPosition.entries.firstOrNull { it.key.contains(positionInMs) }?.value

    override fun getNonLinearAd(nonLinearAdData: NonLinearAdData): VmapNonLinearAdData? =
        nonLinearAds.firstOrNull { it.adId == nonLinearAdData.identifier }

    override fun getLiveAdBreakAt(positionInMs: Long): VmapAdBreak? =
        adBreaksByPosition.entries.firstOrNull { it.key.contains(positionInMs) }?.value

    /**
     * Matching on both break identifier and ad id keeps an ad id reused in another break from
     * being picked; only ads already in the position index can be found.
     */
    override fun createTimingEvent(ad: Ad, adBreak: AdBreak): AdPosition? =
        adsByPosition.entries.firstOrNull {
            it.value.adBreak.identifier == adBreak.identifier && it.value.advert.adId == ad.identifier
        }?.value

    /**
     * Merging runs first, then removal; the infix or does not short-circuit, so removal always
     * runs, and the index is rebuilt when either step changed something.
     */
    private fun updateLinearAvails(
        responseAvails: List<RalneTixAvail>,
        rangeInMilliseconds: ClosedRange<Long>?,
        isInfiniteDvrWindow: Boolean,
        disableMTPreInit: Boolean,
        platformName: String,
    ): Boolean = mergeAvails(responseAvails, platformName, disableMTPreInit)
        .let { mergeGate -> if (!isInfiniteDvrWindow) removeGoneAvails(responseAvails).or(mergeGate) else removeExpiredAdBreaks(rangeInMilliseconds).or(mergeGate) }
        .also { availsChanged -> if (availsChanged) rebuildPositionIndex() }

    /**
     * A null range removes nothing. A break starting at 10000 with totalDuration 30000 ends at
     * 40000 and is removed once the range ends at 50000. Entries are copied to a list so the map
     * can be changed while looping; trackingEventStates is left untouched here.
     */
    private fun removeExpiredAdBreaks(rangeInMilliseconds: ClosedRange<Long>?): Boolean {
        var changed = false
        rangeInMilliseconds?.let { range ->
            adBreaksById.entries.toList().forEach { entry ->
                if (entry.value.startTime + entry.value.totalDuration < range.endInclusive) {
                    adBreaksById.remove(entry.key)
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Every stored id that no response avail carries is handed to removeGoneAvail.
     */
    private fun removeGoneAvails(responseAvails: List<RalneTixAvail>): Boolean {
        var changed = false
        with(IterableActions) {
            adBreaksById.keys.forEachMatching({ goneAvailId ->
                responseAvails.isAvailGone(goneAvailId)
            }) { goneAvailId ->
                removeGoneAvail(goneAvailId); changed = true
            }
        }
        return changed
    }

    private fun removeGoneAvail(goneAvailId: String) {
        // forget the activation state of the removed break's tracking events
        adBreaksById[goneAvailId]?.let { removedBreak ->
            trackingEventStates.keys.removeAll(removedBreak.trackingEvents.toSet())
            removedBreak.ads.forEach { removedAd -> trackingEventStates.keys.removeAll(removedAd.trackingEvents.toSet()) }
        }
        // The break must still be in the map above, since its tracking events are read from the
        // stored object before it is removed.
        adBreaksById.remove(goneAvailId)
    }

    /**
     * An empty response counts every stored break as gone; otherwise the first avail with this id
     * makes it stay.
     */
    private fun List<RalneTixAvail>.isAvailGone(availId: String): Boolean {
        if (this?.isEmpty() == true) return true
        forEach {
            if (it.availId == availId) return false
        }
        return true
    }

    /**
     * The third parameter receives the disablePreInit flag from updateAvails and is passed on to
     * toAvail. An unknown break is stored as is; a known one keeps its stored ads merged with
     * matching incoming data and gains the incoming ads it lacked.
     */
    private fun mergeAvails(responseAvails: List<RalneTixAvail>, platformName: String, vastIdOverride: Boolean): Boolean {
        val incomingAvails = responseAvails.map { it.toAvail(platformName, vastIdOverride) }
        var changed = false
        incomingAvails.forEach { incomingBreak ->
            val storedBreak = adBreaksById[incomingBreak.identifier]
            if (storedBreak == null) {
                adBreaksById[incomingBreak.identifier] = incomingBreak
                changed = true
            }
            if (storedBreak != null) {
                val newStoredBreakAds = incomingBreak.ads.filterNot { incomingAd ->
                    storedBreak.ads.any { it.adId == incomingAd.adId }
                }
                // Stored ads A and B with incoming B and C give new ads [C] and a total of 3,
                // which A and B both receive; an incoming ad absent from the stored break makes
                // mergeAd get null.
                val totalAdsCount = storedBreak.ads.size + newStoredBreakAds.size
                val updatedAds = storedBreak.ads.map { storedAd ->
                    val incomingAd = incomingBreak.ads.firstOrNull { it.adId == storedAd.adId }
                    withTotalAdsCount(
                        ad = withTrackingEvents(
                            data = mergeAd(storedAd, incomingAd),
                            trackingEvents = incomingAd?.trackingEvents
                        ),
                        totalAdsCount = totalAdsCount
                    )
                }
                val updatedBreak = withAds(
                    data = mergeAdBreak(incomingBreak, storedBreak).copy(ads = updatedAds.toMutableList()),
                    ads = newStoredBreakAds
                )
                // Runs before the map entry is replaced, because the stored break is the only
                // record of which events were already activated.
                storedBreak.syncAdBreak(updatedBreak)
                adBreaksById[updatedBreak.identifier] = updatedBreak
                // Counts as changed when the ad count grows, the break's tracking-event set
                // differs, or any shared ad's tracking-event set differs; order of events is
                // ignored.
                if (updatedBreak.ads.size != storedBreak.ads.size
                    || storedBreak.trackingEvents.toSet() != updatedBreak.trackingEvents.toSet()
                    || storedBreak.ads.hasChangedAds(updatedBreak.ads)
                ) {
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Only ads present in both lists are compared; an empty stored list, or stored ads missing
     * from the incoming one, report no change.
     */
    private fun List<VastAdData>.hasChangedAds(ads: List<VastAdData>): Boolean {
        if (this?.isEmpty() == true) return false
        forEach { storedAd ->
            ads.firstOrNull { it.adId == storedAd.adId }?.let { incomingAd ->
                if (storedAd.trackingEvents.toSet() != incomingAd.trackingEvents.toSet()) return true
            }
        }
        return false
    }

    /**
     * At break level only the first equal incoming event is activated; ads are matched by adId and
     * handled by syncAd.
     */
    private fun VmapAdBreak.syncAdBreak(incomingAdBreak: VmapAdBreak) {
        with(IterableActions) {
            trackingEvents.forEachMatching({ isActivated(it) }) { trackingEvent ->
                incomingAdBreak.trackingEvents.firstOrNull { trackingEvent == it }?.let {
                    setActivated(it, true)
                }
            }
        }
        ads.forEach { storedAd ->
            incomingAdBreak.ads.firstOrNull { it.adId == storedAd.adId }?.let { incomingAd ->
                storedAd.syncAd(incomingAd)
            }
        }
    }

    private fun VastAdData.syncAd(incomingAd: VastAdData) {
        with(IterableActions) {
            // Unlike the break level, every equal incoming event is activated, not only the first.
            trackingEvents.forEachMatching({ isActivated(it) }) { storedActivatedTracking ->
                incomingAd.trackingEvents.forEachMatching({ storedActivatedTracking == it }) { setActivated(it, true) }
            }
        }
    }

    /**
     * Times here are in seconds: start 100 with duration 20 gives 120000.0, removed once the range
     * ends at 130000. A null range removes nothing.
     */
    private fun removeExpiredNonLinearBreaks(rangeInMilliseconds: ClosedRange<Long>?): Boolean {
        var changed = false
        if (rangeInMilliseconds == null) return changed
        nonLinearBreaksById.entries.toList().forEach { entry ->
            val breakData = entry.value
            if ((breakData.startTimeInSeconds + breakData.totalDuration) * 1000.0 < rangeInMilliseconds.endInclusive) {
                nonLinearBreaksById.remove(entry.key)
                changed = true
            }
        }
        return changed
    }

    /**
     * Mirrors removeGoneAvails but does not clear any tracking-event state.
     */
    private fun removeGoneNonLinearAvails(responseNonLinearAvails: List<RalneTixNonLinearAvail>): Boolean {
        var changed = false
        with(IterableActions) {
            nonLinearBreaksById.keys.forEachMatching({ availId ->
                responseNonLinearAvails.isNonLinearAvailGone(availId)
            }) { goneNonLinearAvailId ->
                nonLinearBreaksById.remove(goneNonLinearAvailId); changed = true
            }
        }
        return changed
    }

    private fun List<RalneTixNonLinearAvail>.isNonLinearAvailGone(availId: String): Boolean {
        if (this?.isEmpty() == true) return true
        forEach {
            if (it.availId == availId) return false
        }
        return true
    }

    private fun updateNonLinearAvails(
        responseNonLinearAvails: List<RalneTixNonLinearAvail>,
        rangeInMilliseconds: ClosedRange<Long>?,
        isInfiniteDvrWindow: Boolean,
    ): Boolean {
        // Only the first flag counts, so a change confined to companion tracking events replaces
        // the stored break without making this return true. Removal runs whether or not the merge
        // changed anything.
        val breaksChanged = mergeNonLinearAvails(responseNonLinearAvails).first
        val breaksRemoved =
            if (!isInfiniteDvrWindow) removeGoneNonLinearAvails(responseNonLinearAvails)
            else removeExpiredNonLinearBreaks(rangeInMilliseconds)
        return breaksChanged || breaksRemoved
    }

    private fun mergeNonLinearAvails(responseNonLinearAvails: List<RalneTixNonLinearAvail>): Pair<Boolean, Boolean> {
        // Avails not flagged isOnPause never get a companion break here.
        val onPauseNonLinearAvails = responseNonLinearAvails.filter { it.isOnPause }
        var breakCreatedOrFreeAllocated = false
        var companionChanged = false
        onPauseNonLinearAvails.forEach { pauseAvail ->
            val storedAdBreak = nonLinearBreaksById[pauseAvail.availId]
            // A new break or a different ad count replaces the stored one; activated flags are
            // carried over only when a stored break existed.
            if (storedAdBreak == null || storedAdBreak.ads.size != pauseAvail.ads.size) {
                val incomingBreakChanged = pauseAvail.toBreakData()
                storedAdBreak?.syncNonLinearBreak(incomingBreakChanged)
                nonLinearBreaksById[pauseAvail.availId] = incomingBreakChanged
                breakCreatedOrFreeAllocated = true
            } else if (storedAdBreak.ads.hasChangedCompanions(pauseAvail.toBreakData().ads)) {
                val incomingBreak = pauseAvail.toBreakData()
                storedAdBreak.syncNonLinearBreak(incomingBreak)
                nonLinearBreaksById[pauseAvail.availId] = incomingBreak
                companionChanged = true
            }
        }
        return Pair(breakCreatedOrFreeAllocated, companionChanged)
    }

    private fun VmapCompanionAdBreakData.syncNonLinearBreak(incomingAdBreak: VmapCompanionAdBreakData) {
        with(IterableActions) {
            trackingEvents.forEachMatching({ isActivated(it) }) { trackingEvent ->
                incomingAdBreak.trackingEvents.firstOrNull { trackingEvent == it }?.let {
                    setActivated(it, true)
                }
            }
        }
        ads.forEach { storedAd ->
            incomingAdBreak.ads.firstOrNull { it.adId == storedAd.adId }?.let { incomingAd ->
                storedAd.syncNonLinearAd(incomingAd)
            }
        }
    }

    private fun VmapCompanionAdData.syncNonLinearAd(incomingAd: VmapCompanionAdData) {
        with(IterableActions) {
            trackingEvents.forEachMatching({ isActivated(it) }) { storedActivatedTracking ->
                incomingAd.trackingEvents.forEachMatching({ storedActivatedTracking == it }) { setActivated(it, true) }
            }
        }
    }

    private fun List<VmapCompanionAdData>.hasChangedCompanions(ads: List<VmapCompanionAdData>): Boolean {
        if (this?.isEmpty() == true) return false
        forEach { storedAd ->
            ads.firstOrNull { it.adId == storedAd.adId }?.let { incomingAd ->
                if (storedAd.trackingEvents.toSet() != incomingAd.trackingEvents.toSet()) return true
            }
        }
        return false
    }

    /**
     * When disabled nothing is touched and the previous list stays. The ads come from avails not
     * flagged isOnPause, flattened in response order.
     */
    private fun updateOnPauseAds(isAdsOnPauseEnabled: Boolean, responseNonLinearAvails: List<RalneTixNonLinearAvail>): Boolean {
        if (!isAdsOnPauseEnabled) return false
        val flattenedAds = responseNonLinearAvails.asSequence().filter { !it.isOnPause }
            .flatMap { it.onPauseAds }.toList()
        // A change in the on-pause ads, by count or by ad id, replaces the list.
        if (nonLinearAds.size != flattenedAds.size || nonLinearAds.map { it.adId } != flattenedAds.map { it.adId }) {
            nonLinearAds = flattenedAds
            return true
        }
        return false
    }

    /**
     * An ad-less break starting at 60000 gets the window 59000 until 61000. Ads are laid end to
     * end from the break start: durations 15000 and 30000 occupy 60000 until 75000 and 75000 until
     * 105000.
     */
    private fun rebuildPositionIndex() {
        val positionMap = KeyedMap<ClosedRange<Long>, AdPosition>()
        val liveBreakMap = KeyedMap<ClosedRange<Long>, VmapAdBreak>()
        adBreaksById.values.forEach { adBreak ->
            if (adBreak.ads.isEmpty()) {
                liveBreakMap[(adBreak.startTime - 1000) until (adBreak.startTime + 1000)] =
                    adBreak
            }
            var position: Long = 0
            adBreak.ads.forEach {
                val startTime = adBreak.startTime + position

                positionMap[startTime until (startTime + it.duration)] =
                    AdPosition(adBreak = adBreak, advert = it)

                position += it.duration
            }
        }
        // Both maps are built completely before being swapped in, so lookups never see a
        // half-built index.
        adsByPosition = positionMap
        adBreaksByPosition = liveBreakMap
    }

    companion object {
        // activation state of tracking events, reset whenever a repository is created
        var trackingEventStates: MutableMap<TrackingEvent, Boolean> = LinkedHashMap()
            private set
    }
}
