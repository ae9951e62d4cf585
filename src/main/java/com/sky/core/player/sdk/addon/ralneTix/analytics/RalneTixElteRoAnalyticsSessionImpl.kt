/*
 * Turns player ad callbacks into tracking reports for a set of VMAP ad breaks. The breaks go to a
 * repository at construction. Each callback asks the repository for the matching break, ad or
 * pair, and reports a tracking type only when one is found. The class implements the dispatcher
 * interface by delegating to the dispatcher passed in. Three fields carry impression-detection
 * state between position updates.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import errors.PlayerError

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

internal class RalneTixElteRoAnalyticsSessionImpl(
    private var elteRoVmapBreaks: List<VmapAdBreak>,
    private val ralneTixAdTrackingDispatcher: RalneTixAdTrackingDispatcher,
    logger: NativeLogger
): RalneTixElteRoAnalyticsSession, RalneTixAdTrackingDispatcher by ralneTixAdTrackingDispatcher {
    private val elteRoAdRepository = RalneTixElteRoAdRepositoryImpl(logger)

    init {
        elteRoAdRepository.onElteRoBreaks(elteRoVmapBreaks)
    }

    /**
     * The session counts as finished when the repository returns an empty break list.
     */
    override fun shouldClearSession(): Boolean = elteRoAdRepository.obtainElteRoAdBreaks().isEmpty()

    override fun obtainElteRoAdBreaks(): List<VmapAdBreak> = elteRoAdRepository.obtainElteRoAdBreaks()

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        elteRoAdRepository.getVmapAdBreak(adBreak)?.let { reportedAdBreak ->
            reportAdBreakTracking(reportedAdBreak, TrackingType.BREAK_END)
        }
        // BREAK_END is reported before this check, so the closing break is looked up before the
        // repository and the local list are emptied.
        if (elteRoAdRepository.isLastAdBreak(adBreak)) {
            elteRoAdRepository.clearAdBreaks()
            elteRoVmapBreaks = listOf()
        }
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        elteRoAdRepository.getVmapAdBreak(adBreak)?.let { reportedAdBreak ->
            reportAdBreakTracking(reportedAdBreak, TrackingType.BREAK_START)
        }
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        elteRoAdRepository.getVastAd(adData, adBreak)?.let { reportedAd ->
            reportAdTracking(reportedAd, TrackingType.COMPLETE)
        }
    }

    override fun onAdError(
        error: PlayerError,
        adData: AdData?,
        adBreak: AdBreakData,
    ) {

        // The chain yields null when adData is null or no pair matches, and in those cases the
        // break-only report below runs instead.
        val adPairReported = adData?.let { apiAdData ->
            elteRoAdRepository.obtainElteRoAdPair(apiAdData, adBreak)?.let { pair ->
                val (breakReported, adReported) = pair
                reportAdTracking(adReported, TrackingType.ADVERT_ERROR)
                reportAdBreakTracking(breakReported, TrackingType.ADVERT_ERROR)
            }
        } != null

        if (adPairReported.not()) {
            elteRoAdRepository.getVmapAdBreak(adBreak)?.let { reportedAdBreak ->
                reportAdBreakTracking(reportedAdBreak, TrackingType.ADVERT_ERROR)
            }
        }
    }


    /**
     * Starts at Long.MAX_VALUE, so the first real position update counts as a backward jump and
     * arms playheadTransitioned.
     */
    private var previousAdPosition: Long = Long.MAX_VALUE
    private var playheadTransitioned = false
    private var adStarted = false

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        // With positions 0 then 500 and onAdStarted in between, 0 < MAX arms the transition, then
        // 500 > 0 reports ADVERT_IMPRESSION once and resets both flags.
        if (previousAdPosition > adPosition) {
            playheadTransitioned = true
        } else if (adStarted && playheadTransitioned && adPosition > previousAdPosition) {
            // AdImpressionEvent
            elteRoAdRepository.getVastAd(adData, adBreak)?.let { reportedAd ->
                reportAdTracking(reportedAd, TrackingType.ADVERT_IMPRESSION)
            }
            adStarted = false
            playheadTransitioned = false
        }
        // This runs on every call, so a drop to a lower position, such as a new ad restarting at
        // 0, re-arms the transition.
        previousAdPosition = adPosition
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        elteRoAdRepository.obtainElteRoAdPair(adData, adBreak)?.let { pair ->
            val (breakReported, adReported) = pair
            reportAdTracking(adReported, TrackingType.ADVERT_SKIPPED)
            reportAdBreakTracking(breakReported, TrackingType.ADVERT_SKIPPED)
        }
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        // This only marks the start; the impression waits for the playhead to move forward in
        // onAdPositionUpdate.
        adStarted = true
    }

    override fun onQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData) {
        // Quartiles without a tracking type and ads without a timing entry report nothing.
        quartile.trackingTypeForQuartile()?.let { trackingType ->
            elteRoAdRepository.getAdTimingEventFor(adData, adBreak)?.let { adMapping ->
                reportAdTracking(adMapping.advert, trackingType)
            }
        }
    }
}
