/*
 * Keeps the ad schedule for a main asset up to date as ad-insertion responses arrive, and answers
 * position and identity lookups against it. Each update() call merges double-box non-linear avails
 * into the linear list, then reconciles three stores: linear ad breaks keyed by identifier, a flat
 * list of non-linear ads, and companion (frame) ad breaks. When a break is replaced, the
 * activation flags of tracking events that were already activated are copied onto the incoming
 * objects. Linear changes rebuild two time-range indexes that back getAdPairAtPosition and
 * getEmptyAdBreakAtPosition. Registered listeners are notified once per update, and only when a
 * store changed or the source is MANIFEST.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.SSAIAdBreakSource
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.addon.common.util.Collections
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixNonLinearAvail
import java.util.concurrent.ConcurrentHashMap

internal class RalneTixMainAssetAdRepositoryImpl(
    private val deviceContext: DeviceContext
) : RalneTixMainAssetAdRepository {
    companion object {
        /**
         * Half-width in ms of the window placed around an empty break's start time, so a break at
         * 30000 is found anywhere in 29000 until 31000.
         */
        const val EMPTY_BREAK_JITTER_THRESHOLD = 1_000L
        /**
         * Lives in the companion object, so it is shared by every instance, and each new
         * repository replaces it with an empty map; this class only removes keys from it, when a
         * linear break drops out of the response.
         */
        internal var trackingActivationStatusMap: MutableMap<Tracking, Boolean> = mutableMapOf()
    }

    // Every new repository starts with a fresh shared tracking activation state.
    init {
        trackingActivationStatusMap = mutableMapOf()
    }

    /**
     * Notified in registration order; adding the same listener twice makes it notified twice, and
     * removeListener drops only the first occurrence.
     */
    private val listeners: MutableList<RalneTixAdRepositoryListener> = mutableListOf()
    /**
     * The primary linear store; both time-range maps are derived from it by
     * updateTimeRangeToAdDataMap and are only as fresh as its last rebuild.
     */
    private val adBreakIdToVmapAdBreakMap = ConcurrentHashMap<String, VmapAdBreak>()
    /**
     * Replaced wholesale rather than edited, so a lookup running during a rebuild sees either the
     * complete old index or the complete new one.
     */
    private var timeRangeToAdDataMap = ConcurrentHashMap<ClosedRange<Long>, RalneTixAdTimingEvent>()
    private var timeRangeToEmptyAdBreakMap: ConcurrentHashMap<ClosedRange<Long>, VmapAdBreak> = ConcurrentHashMap()
    /**
     * Replaced only by updateNonLinearAvails, and only while ads-on-pause is enabled; otherwise it
     * keeps its last contents.
     */
    private var vmapNonLinearAdDataList = listOf<VmapNonLinearAdData>()
    private val adBreakIdToVmapCompanionAdBreakMap = ConcurrentHashMap<String, VmapCompanionAdBreakData>()
    private var nextToken: String? = null

    override fun update(
        responseAvails: List<RalneTixAvail>,
        responseNonLinearAvails: List<RalneTixNonLinearAvail>,
        rangeInMilliseconds: ClosedRange<Long>?,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        adBreakSource: SSAIAdBreakSource,
        nextToken: String?
    ) {
        // Stored before any reconciliation, so the token is kept even when nothing else changes.
        this.nextToken = nextToken

        val mergedAdBreakList = responseAvails.toMutableList().apply {
            // Double-box avails are converted to linear avails; for example, an empty linear avail
            // at 10000 plus a double-box avail at 10000 leaves only the converted double-box
            // avail, appended at the end.
            val filteredAvailsList = responseNonLinearAvails.filter { availItem ->
                availItem.isDoubleBoxAdBreak
            }.map { doubleBoxAdBreak ->
                doubleBoxAdBreak.toDoubleBoxRalneTixAvail()
            }
            // Empty linear avails starting together with a double box avail are replaced by it.
            removeAll { ralneTixAvail ->
                ralneTixAvail.ads.isEmpty() && filteredAvailsList.any { it.startTime == ralneTixAvail.startTime }
            }
            addAll(filteredAvailsList)
        }

        val ralneTixLinearAvailsUpdated = updateLinearAvails(
            responseAvails = mergedAdBreakList,
            rangeInMilliseconds = rangeInMilliseconds,
            isInfiniteDvrWindow = isInfiniteDvrWindow,
            disableMTPreInit = disablePreInit,
            platformName = deviceContext.platformName,
        )
        val ralneTixNonLinearAvailsUpdated = updateNonLinearAvails(
            isAdsOnPauseEnabled = isAdsOnPauseEnabled,
            responseNonLinearAvails = responseNonLinearAvails,
        )
        // With frame ads disabled the companion map is left as it is, neither refreshed nor
        // pruned.
        val companionsContentsUpdated = when (isFrameAdsEnabled) {
            true -> updateCompanionAds(
                responseNonLinearAvails = responseNonLinearAvails,
                rangeInMilliseconds = rangeInMilliseconds,
                isInfiniteDvrWindow = isInfiniteDvrWindow,
            )
            false -> false
        }
        // A MANIFEST source notifies listeners on every update, even when no store changed.
        val testMode = adBreakSource == SSAIAdBreakSource.MANIFEST
        if (
            ralneTixLinearAvailsUpdated ||
            ralneTixNonLinearAvailsUpdated ||
            companionsContentsUpdated ||
            testMode
        ) {
            listeners.forEach {
                // The values passed are live views of the concurrent maps, not snapshots, so
                // listeners see later updates through them.
                it.adBreakListDidChange(
                    adBreakIdToVmapAdBreakMap.values,
                    vmapNonLinearAdDataList,
                    adBreakIdToVmapCompanionAdBreakMap.values,
                    adBreakSource
                )
            }
        }
    }

    override fun addListener(listener: RalneTixAdRepositoryListener) {
        listeners.add(listener)
    }

    override fun getAdPairAtPosition(positionInMs: Long): RalneTixAdTimingEvent? {
        // Ranges are half-open, and the first entry containing the position is returned in the
        // map's unspecified iteration order.
        timeRangeToAdDataMap.entries.forEach { mapEntry ->
            val key: ClosedRange<Long> = mapEntry.key
            if (key.contains(positionInMs)) {
                return mapEntry.value as? RalneTixAdTimingEvent
            }
        }
        return null
    }

    override fun getAdTimingEventFor(ad: AdData, adBreak: AdBreakData): RalneTixAdTimingEvent? {
        // A linear scan that needs both the break identifier and the ad id to match, because ad
        // ids are only compared inside a break.
        timeRangeToAdDataMap.values.forEach {
            val timingApi = it as? RalneTixAdTimingEvent
            if (timingApi?.adBreak?.identifier == adBreak.identifier && timingApi?.advert?.adId == ad.identifier) {
                return timingApi
            }
        }
        return null
    }

    override fun getEmptyAdBreakAtPosition(positionInMs: Long): VmapAdBreak? {
        timeRangeToEmptyAdBreakMap.entries.forEach { mapEntry ->
            val key: ClosedRange<Long> = mapEntry.key
            if (key.contains(positionInMs)) {
                return mapEntry.value as? VmapAdBreak
            }
        }
        return null
    }

    override fun getVmapNonLinearAdData(nonLinearAdData: NonLinearAdData): VmapNonLinearAdData? {
        vmapNonLinearAdDataList.forEach {
            if (it.adId == nonLinearAdData.identifier) {
                return it
            }
        }
        return null
    }

    /**
     * A new timing event is built on each call; null is returned when the break is unknown or
     * holds no ad with the given id.
     */
    override fun getCompanionAdTimingEventFor(
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ): RalneTixCompanionAdTimingEvent? {
        (adBreakIdToVmapCompanionAdBreakMap[companionAdBreakData.identifier] as? VmapCompanionAdBreakData)?.let { vmapCompanionAdBreakData ->
            vmapCompanionAdBreakData.ads.firstOrNull {
                it.adId == companionAdData.identifier
            }?.let {
                return RalneTixCompanionAdTimingEvent(vmapCompanionAdBreakData, it)
            } ?: return null
        } ?: return null
    }

    override fun getVmapCompanionAdBreakData(companionAdBreakData: CompanionAdBreakData): VmapCompanionAdBreakData? =
        adBreakIdToVmapCompanionAdBreakMap[companionAdBreakData.identifier] as? VmapCompanionAdBreakData

    override fun getNextToken(): String? {
        return nextToken
    }

    override fun removeListener(listener: RalneTixAdRepositoryListener) {
        listeners.remove(listener)
    }

    /**
     * A finite DVR window drops breaks absent from the response, while an infinite one keeps them
     * until they end before the window start. The time indexes are rebuilt only on a change, so an
     * unchanged response costs no rebuild.
     */
    private fun updateLinearAvails(
        responseAvails: List<RalneTixAvail>,
        rangeInMilliseconds: ClosedRange<Long>?,
        isInfiniteDvrWindow: Boolean,
        disableMTPreInit: Boolean,
        platformName: String
    ): Boolean {
        // The disablePreInit flag reaches vmapAdBreak as its third argument.
        var changed = mutateAvails(responseAvails, platformName, disableMTPreInit)

        when {
            !isInfiniteDvrWindow -> {
                if (removeAbsentAdBreaks(responseAvails)) {
                    changed = true
                }
            }

            else -> {
                if (pruneOutOfRangeAdBreaks(rangeInMilliseconds)) {
                    changed = true
                }
            }
        }

        if (changed) {
            updateTimeRangeToAdDataMap()
        }
        return changed
    }

    /**
     * An unseen break identifier is stored as is. A known one is merged: for stored ads [a,b] and
     * incoming [b,c], c is new, the total is 3, a and b keep their order and take metadata and
     * tracking from any matching incoming ad, and c is appended, giving [a,b,c]. Stored ads
     * missing from the response are kept. Returns true when the ad count, the break's tracking set
     * or any ad's tracking set differs.
     */
    private fun mutateAvails(
        responseAvails: List<RalneTixAvail>,
        platformName: String,
        vastIdOverride: Boolean
    ): Boolean {
        var linearContentsUpdated = false

        val mappedVastAdBreaks =
            responseAvails.map { it.vmapAdBreak(platformName, vastIdOverride) }

        mappedVastAdBreaks.forEach { vastAdBreak ->
            val existingVmapAdBreak = adBreakIdToVmapAdBreakMap[vastAdBreak.identifier] as? VmapAdBreak

            if (existingVmapAdBreak == null) {
                adBreakIdToVmapAdBreakMap.put(vastAdBreak.identifier, vastAdBreak)
                linearContentsUpdated = true
            }

            existingVmapAdBreak?.let { mappedAdBreak ->
                val newAds = mutableListOf<VastAdData>()
                vastAdBreak.ads.forEach { responseAd ->
                    if (mappedAdBreak.ads.isNullOrEmpty() || mappedAdBreak.ads.none { it.adId == responseAd.adId }) {
                        newAds.add(responseAd)
                    }
                }
                val newTotalCount = mappedAdBreak.ads.size + newAds.size

                // For a stored ad absent from the response, vastAd is null and is passed on as
                // null to updateMetaData and addTrackingEvents.
                val mappedVastAds = mappedAdBreak.ads.map { it ->
                    val vastAd = vastAdBreak.ads.find { v -> v.adId == it.adId }
                    val updatedVastAd = it.updateMetaData(vastAd)

                    updatedVastAd.addTrackingEvents(vastAd?.trackingEvents).updateTotalAdCount(newTotalCount)
                }.toMutableList()

                val updatedVastAdBreak = vastAdBreak.addTrackingEvents(mappedAdBreak)
                    .copy(ads = mappedVastAds)
                    .addAdsAtTheEnd(newAds)
                // Runs on the merged break before it is stored, so the stored copy already carries
                // the earlier activation flags.
                preserveAdBreakTrackingStatus(storedAdBreak = mappedAdBreak, incomingAdBreak = updatedVastAdBreak)
                adBreakIdToVmapAdBreakMap.put(updatedVastAdBreak.identifier, updatedVastAdBreak)

                val totalAdsUpdated = updatedVastAdBreak.ads.size != mappedAdBreak.ads.size
                // Compared as sets, so a change only in order or duplicates of tracking events
                // does not count.
                val trackingEventsUpdated = mappedAdBreak.trackingEvents.toSet() != updatedVastAdBreak.trackingEvents.toSet()
                val adTrackingUrlsUpdated = isAdTrackingUrlsChanged(mappedAdBreak.ads, updatedVastAdBreak.ads)
                if (totalAdsUpdated || trackingEventsUpdated || adTrackingUrlsUpdated) {
                    linearContentsUpdated = true
                }
            }
        }
        return linearContentsUpdated
    }

    /**
     * For each activated break-level event, only the first equal event in the incoming break is
     * flagged; ads are paired by adId and handled by preserveAdTrackingStatus.
     */
    private fun preserveAdBreakTrackingStatus(
        storedAdBreak: VmapAdBreak,
        incomingAdBreak: VmapAdBreak
    ) {
        with(Collections) {
            storedAdBreak.trackingEvents.filteredForEach(
                { it.isActivated },
                { trackingEvent: Tracking ->
                    incomingAdBreak.trackingEvents.firstOrNull { trackingEvent == it }?.isActivated = true
                }
            )
        }

        storedAdBreak.ads.forEach { storedAd ->
            incomingAdBreak.ads.firstOrNull { ad ->
                storedAd.adId == ad.adId
            }?.let { incomingAd ->
                preserveAdTrackingStatus(storedAd = storedAd, incomingAd = incomingAd)
            }
        }
    }

    /**
     * Unlike the break-level copy, every equal event in the incoming ad is flagged, not just the
     * first.
     */
    private fun preserveAdTrackingStatus(storedAd: VastAdData, incomingAd: VastAdData) {
        with(Collections) {
            storedAd.trackingEvents.filteredForEach(
                { it.isActivated },
                { storedActivatedTracking: Tracking ->
                    incomingAd.trackingEvents.filteredForEach(
                        { storedActivatedTracking == it },
                        { it.isActivated = true }
                    )
                }
            )
        }
    }

    private fun preserveCompanionAdBreakTrackingStatus(
        storedAdBreak: VmapCompanionAdBreakData,
        incomingAdBreak: VmapCompanionAdBreakData,
    ) {
        with(Collections) {
            storedAdBreak.trackingEvents.filteredForEach(
                { it.isActivated },
                { trackingEvent: Tracking ->
                    incomingAdBreak.trackingEvents.firstOrNull { trackingEvent == it }?.isActivated = true
                }
            )
        }
        storedAdBreak.ads.forEach { storedAd ->
            incomingAdBreak.ads.firstOrNull { ad ->
                storedAd.adId == ad.adId
            }?.let { incomingAd ->
                preserveCompanionAdTrackingStatus(
                    storedAd = storedAd,
                    incomingAd = incomingAd,
                )
            }
        }
    }

    private fun preserveCompanionAdTrackingStatus(
        storedAd: VmapCompanionAdData,
        incomingAd: VmapCompanionAdData,
    ) {
        with(Collections) {
            storedAd.trackingEvents.filteredForEach(
                { it.isActivated },
                { storedActivatedTracking: Tracking ->
                    incomingAd.trackingEvents.filteredForEach(
                        { storedActivatedTracking == it },
                        { it.isActivated = true }
                    )
                }
            )
        }
    }

    /**
     * A null range prunes nothing. A break at 60000 lasting 30000 ends at 90000 and is removed
     * when the range starts at 100000; one ending exactly at the range start is kept, because the
     * test is strict. ConcurrentHashMap allows removal while its entries are being iterated.
     */
    private fun pruneOutOfRangeAdBreaks(rangeInMilliseconds: ClosedRange<Long>?): Boolean {
        var contentsUpdated = false
        rangeInMilliseconds?.let { rangeMillis ->
            adBreakIdToVmapAdBreakMap.entries.forEach {
                val originalBreakEndTimeMilliseconds =
                    (it.value as VmapAdBreak).startTime + (it.value as VmapAdBreak).totalDuration
                if (originalBreakEndTimeMilliseconds < rangeMillis.start) {
                    adBreakIdToVmapAdBreakMap.remove(it.key)
                    contentsUpdated = true
                }
            }
        }
        return contentsUpdated
    }

    private fun pruneOutOfRangeCompanionAdBreaks(rangeInMilliseconds: ClosedRange<Long>?): Boolean {
        var contentsUpdated = false
        rangeInMilliseconds?.let { rangeMillis ->
            adBreakIdToVmapCompanionAdBreakMap.entries.forEach {
                // Companion times are in seconds, hence the scaling by 1000: a break at 60 s
                // lasting 30 s ends at 90000 ms, below a range start of 100000.
                val originalBreakEndTimeSeconds =
                    (it.value as VmapCompanionAdBreakData).startTimeInSeconds + (it.value as VmapCompanionAdBreakData).durationInSeconds
                if (originalBreakEndTimeSeconds * 1000 < rangeMillis.start) {
                    adBreakIdToVmapCompanionAdBreakMap.remove(it.key)
                    contentsUpdated = true
                }
            }
        }
        return contentsUpdated
    }

    /**
     * Stored keys are compared with the availId of each response avail. For each key with no
     * match, the tracking events of the break and of all its ads are removed from the shared
     * activation map before the break itself is removed.
     */
    private fun removeAbsentAdBreaks(responseAvails: List<RalneTixAvail>): Boolean {
        var adBreakRemoved = false

        with(Collections) {
            adBreakIdToVmapAdBreakMap.keys.filteredForEach(
                { currentAdBreakKey ->
                    val updatedAdBreak = responseAvails.firstOrNull {
                        it.availId == currentAdBreakKey
                    }
                    updatedAdBreak == null

                },
                { goneAvailId ->
                    adBreakIdToVmapAdBreakMap[goneAvailId]?.let { goneAdBreak ->
                        trackingActivationStatusMap.keys.removeAll(goneAdBreak.trackingEvents.toSet())
                        goneAdBreak.ads.forEach { goneAd ->
                            trackingActivationStatusMap.keys.removeAll(goneAd.trackingEvents.toSet())
                        }
                    }
                    adBreakIdToVmapAdBreakMap.remove(goneAvailId)
                    adBreakRemoved = true
                }
            )
        }
        return adBreakRemoved
    }

    /**
     * Every non-linear avail counts as present here, not only frame avails, and the shared
     * tracking map is left untouched.
     */
    private fun removeAbsentCompanionAdBreaks(responseNonLinearAvails: List<RalneTixNonLinearAvail>): Boolean {
        var adBreakRemoved = false

        with(Collections) {
            adBreakIdToVmapCompanionAdBreakMap.keys.filteredForEach(
                { currentAdBreakKey ->
                    val updatedAdBreak = responseNonLinearAvails.find {
                        it.availId == currentAdBreakKey
                    }
                    updatedAdBreak == null
                },
                { goneAvailId ->
                    adBreakIdToVmapCompanionAdBreakMap.remove(goneAvailId)
                    adBreakRemoved = true
                }
            )
        }
        return adBreakRemoved
    }

    /**
     * Ads are laid back to back from the break start: with a break at 30000 and ads of 15000 and
     * 10000, the ranges are 30000 until 45000 and 45000 until 55000. An ad with zero duration
     * yields an empty range that no position matches.
     */
    private fun updateTimeRangeToAdDataMap() {
        val updatedTimeRangeAdDataMap = ConcurrentHashMap<ClosedRange<Long>, RalneTixAdTimingEvent>()
        val emptyAdBreaksMap = ConcurrentHashMap<ClosedRange<Long>, VmapAdBreak>()

        adBreakIdToVmapAdBreakMap.values.forEach {
            it as VmapAdBreak
            // An empty break gets only a jitter window here; its loop below adds no ad ranges.
            if (it.ads.isEmpty()) {
                emptyAdBreaksMap.put(
                    (it.startTime - EMPTY_BREAK_JITTER_THRESHOLD).toLong() until (it.startTime + EMPTY_BREAK_JITTER_THRESHOLD).toLong(),
                    it
                )
            }

            var accumulatedLengthOfAdsInAdBreakMilliseconds = 0L
            it.ads.forEach { linearAdData ->
                val adBreakStartTimeMilliseconds = it.startTime
                val adStartTimeMilliseconds =
                    adBreakStartTimeMilliseconds + accumulatedLengthOfAdsInAdBreakMilliseconds
                updatedTimeRangeAdDataMap.put(
                    adStartTimeMilliseconds until (adStartTimeMilliseconds + (linearAdData.duration.toLong())),
                    RalneTixAdTimingEvent(it, linearAdData)
                )

                accumulatedLengthOfAdsInAdBreakMilliseconds += linearAdData.duration
            }
        }
        timeRangeToAdDataMap = updatedTimeRangeAdDataMap
        timeRangeToEmptyAdBreakMap = emptyAdBreaksMap
    }

    /**
     * A null stored list yields false; stored ads that are absent from the incoming list are
     * skipped instead of counting as a change.
     */
    private fun isAdTrackingUrlsChanged(
        storedAds: List<VastAdData>?,
        incomingAds: List<VastAdData>
    ): Boolean {
        val foundUpdatedAd = storedAds?.any { storedAd ->
            val incomingAd = incomingAds.find { it.adId == storedAd.adId } ?: return@any false
            storedAd.trackingEvents.toSet() != incomingAd.trackingEvents.toSet()
        }
        return foundUpdatedAd == true
    }

    private fun adTrackingUrlsChanged(
        storedAds: List<VmapCompanionAdData>,
        incomingAds: List<VmapCompanionAdData>
    ): Boolean {
        return storedAds.any { storedAd ->
            val incomingAd = incomingAds.find { it.adId == storedAd.adId } ?: return@any false
            storedAd.trackingEvents.toSet() != incomingAd.trackingEvents.toSet()
        }
    }

    /**
     * Handles frame avails only. When a stored break has the same ad count, only a tracking change
     * replaces it, counted in the second flag; a new break, or one whose ad count changed, is
     * rebuilt with its activation flags carried over and counted in the first flag.
     */
    private fun storeCompanionAds(responseNonLinearAvails: List<RalneTixNonLinearAvail>): Pair<Boolean, Boolean> {
        var companionContentsUpdated = false
        var companionTrackingChanged = false

        val companionAdsResponse = responseNonLinearAvails.filter { it.isFrameAdBreak }

        companionAdsResponse.forEach { responseCompanionAd ->
            val companionStoredInLocalMap =
                adBreakIdToVmapCompanionAdBreakMap[responseCompanionAd.availId] as? VmapCompanionAdBreakData

            companionStoredInLocalMap?.ads?.let { storedAds ->
                val incomingAds = responseCompanionAd.nonLinearAdsList

                // Equal counts with differing ad ids still take this branch, and the ids are
                // compared only through adTrackingUrlsChanged.
                if (storedAds.size == incomingAds.size) {
                    if (adTrackingUrlsChanged(
                            storedAds,
                            responseCompanionAd.makeVmapCompanionAdBreakData().ads
                        )
                    ) {
                        // Activation flags are copied onto the replacement break before it is
                        // stored, so already-fired tracking events are not fired again.
                        val updatedCompanionAdBreak = responseCompanionAd.makeVmapCompanionAdBreakData()
                        preserveCompanionAdBreakTrackingStatus(
                            storedAdBreak = companionStoredInLocalMap,
                            incomingAdBreak = updatedCompanionAdBreak
                        )
                        adBreakIdToVmapCompanionAdBreakMap[responseCompanionAd.availId] =
                            updatedCompanionAdBreak

                        companionTrackingChanged = true
                    }
                    return@forEach   //jump to next companionResponse
                }
            }

//              Set new companion ad metaData into Companion Ad Break map resulting having its tracking activation status applied earlier
            val updatedCompanionAdData = responseCompanionAd.makeVmapCompanionAdBreakData()
            companionStoredInLocalMap?.let {
                preserveCompanionAdBreakTrackingStatus(it, updatedCompanionAdData)
            }
            adBreakIdToVmapCompanionAdBreakMap[responseCompanionAd.availId] =
                updatedCompanionAdData

//              Declare there is contents update for companion ad break
            companionContentsUpdated = true
        }
        return Pair(companionContentsUpdated, companionTrackingChanged)
    }

    private fun updateCompanionAds(
        responseNonLinearAvails: List<RalneTixNonLinearAvail>,
        rangeInMilliseconds: ClosedRange<Long>?,
        isInfiniteDvrWindow: Boolean
    ): Boolean {
        // Only the first component is kept, so a replacement caused only by a tracking change does
        // not by itself make this return true or notify listeners.
        val (companionContentsUpdated) = storeCompanionAds(responseNonLinearAvails)
        val removedOrPrunedBreaks = when {
            isInfiniteDvrWindow.not() -> {
                removeAbsentCompanionAdBreaks(responseNonLinearAvails)
            }

            else -> {
                pruneOutOfRangeCompanionAdBreaks(rangeInMilliseconds)
            }
        }
        return companionContentsUpdated || removedOrPrunedBreaks
    }

    /**
     * Double-box avails are not frame breaks, so their ads land here as well. Ids are compared in
     * order, so [x,y] becoming [y,x] replaces the list, while unchanged ids with other content
     * leave the old list in place.
     */
    private fun updateNonLinearAvails(
        isAdsOnPauseEnabled: Boolean,
        responseNonLinearAvails: List<RalneTixNonLinearAvail>,
    ): Boolean {
        var nonLinearContentsUpdated = false
        if (isAdsOnPauseEnabled) {
            val oldList = vmapNonLinearAdDataList

            val updatedList =
                responseNonLinearAvails.filter { it.isFrameAdBreak.not() }
                    .flatMap { it.makeVmapNonLinearAdDataList() }

            // A change in the non-linear ads, by count or by ad id, replaces the list.
            if (oldList.size != updatedList.size || oldList.map { it.adId } != updatedList.map { it.adId }) {
                vmapNonLinearAdDataList = updatedList
                nonLinearContentsUpdated = true
            }
        }
        return nonLinearContentsUpdated
    }
}
