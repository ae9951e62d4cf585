/*
 * Turns player ad callbacks into tracking reports for VMAP ad breaks. Each callback looks up the
 * matching break or advert in a registry seeded from the constructor's break list, and forwards an
 * event to the delegated dispatcher only when the lookup succeeds. Impressions are stateful:
 * onAdStarted arms a pending flag, and onAdPositionUpdate sends the impression once the position
 * has dropped and then risen again. Ending the current break clears the registry, after which
 * isElteRoActive returns false.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdQuartile
import com.newrelic.agent.android.instrumentation.Instrumented
import app.player.errors.PlayerError
import ad.conviva.metadata.EventType
import app.ads.model.VmapAdBreak
import app.ads.model.VmapNonLinearAdData

@Instrumented
internal class RalneTixAdTracker(
    elteRoVmapBreaks: List<VmapAdBreak>,
    private val trackingDispatcher: RalneTixAdTrackingDispatcher,
) : RalneTixElteRoSession,
    RalneTixAdTrackingDispatcher by trackingDispatcher {

    private val adBreakRegistry = RalneTixElteRoAdRepositoryImpl()
    /**
     * Starting at Long.MAX_VALUE means the first update always looks like a backward move. For
     * example, a first update of 0 sets seekedBackward, and a following update of 1000 then sends
     * the impression if one is pending.
     */
    private var lastAdPosition = Long.MAX_VALUE
    private var elteRoBreaks = elteRoVmapBreaks
    /**
     * Set by onAdStarted and cleared only after an impression is sent, so each start yields at
     * most one impression.
     */
    private var impressionPending = false
    private var seekedBackward = false

    init {
        adBreakRegistry.setElteRoBreaks(elteRoBreaks)
    }

    override fun getAdBreaks(): List<VmapAdBreak> = adBreakRegistry.getAdBreaks()

    private fun onAdQuartileChanged(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
        // Quartiles that map to null, and ads for which the registry builds no timing event, are
        // dropped without a report.
        quartile.toTrackingQuartile()?.let { quartile ->
            adBreakRegistry.createTimingEvent(adData, adBreak)?.let { timingEvent ->
                reportAdTracking(
                    ad = timingEvent.advert,
                    trackingType = quartile,
                )
            }
        }
    }

    override fun onAdEnded(
        adData: Ad,
        adBreak: AdBreak,
    ) {
        adBreakRegistry.findAdvert(adData, adBreak)?.let { advert ->
            reportAdTracking(ad = advert, trackingType = EventType.COMPLETE)
        }
    }

    override fun onAdError(
        error: PlayerError,
        adData: Ad?,
        adBreak: AdBreak,
    ) {
        // The fallback also runs when adData is present but the break-and-advert lookup returns
        // null, because the let block then yields null. In that case only a break-level error is
        // reported.
        adData?.let { data ->
            adBreakRegistry
                .findAdBreakAndAdvert(data, adBreak)
                ?.also { breakAndAd ->
                    val advert = breakAndAd.second
                    reportAdTracking(
                        ad = advert,
                        trackingType = EventType.ADVERT_ERROR,
                    )
                    reportAdBreakTracking(
                        adBreak = breakAndAd.first,
                        trackingType = EventType.ADVERT_ERROR,
                    )
                }
        } ?: run {
            adBreakRegistry
                .findAdBreak(adBreak)
                ?.also {
                    reportAdBreakTracking(
                        adBreak = it,
                        trackingType = EventType.ADVERT_ERROR,
                    )
                }
        }
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        when {
            // This check comes first, so an update that moves backward never sends the impression
            // in the same call. An update equal to the last position matches neither branch.
            lastAdPosition > adPosition -> {
                seekedBackward = true
            }
            impressionPending && seekedBackward && adPosition > lastAdPosition -> {
                // send impression
                adBreakRegistry
                    .findAdvert(adData = adData, adBreak = adBreak)
                    ?.let {
                        reportAdTracking(
                            ad = it,
                            trackingType = EventType.ADVERT_IMPRESSION,
                        )
                    }
                // Both flags are reset so a later forward update cannot resend the impression
                // without a new start.
                impressionPending = false
                seekedBackward = false
            }
        }
        // Updated on every call, whichever branch ran, so each comparison is against the
        // immediately previous update.
        lastAdPosition = adPosition
    }

    override fun onAdQuartileReached(
        quartile: AdQuartile,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        onAdQuartileChanged(
            quartile = quartile,
            adData = adData,
            adBreak = adBreak,
        )
    }

    override fun onAdSkipped(
        adData: Ad,
        adBreak: AdBreak,
    ) {
        adBreakRegistry
            .findAdBreakAndAdvert(adData, adBreak)
            ?.also { breakAndAd ->
                val advert = breakAndAd.second
                reportAdTracking(
                    ad = advert,
                    trackingType = EventType.ADVERT_SKIPPED,
                )
                reportAdBreakTracking(
                    adBreak = breakAndAd.first,
                    trackingType = EventType.ADVERT_SKIPPED,
                )
            }
    }

    override fun reportNonLinearAdTracking(
        nonLinearAdData: VmapNonLinearAdData,
        trackingType: EventType,
    ) {
        // Forwards to the same dispatcher that the class delegation already uses, so the behaviour
        // is unchanged.
        trackingDispatcher.reportNonLinearAdTracking(nonLinearAdData, trackingType)
    }

    override fun onAdStarted(
        adData: Ad,
        adBreak: AdBreak,
    ) {
        // Nothing is reported here. The impression waits for position updates.
        impressionPending = true
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        adBreakRegistry.findAdBreak(adBreak)?.let { vmapAdBreak ->
            reportAdBreakTracking(
                adBreak = vmapAdBreak,
                trackingType = EventType.BREAK_START,
            )
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        // BREAK_END is reported before any clearing, because the lookup needs the registry to
        // still hold the break.
        adBreakRegistry.findAdBreak(adBreak)?.let { vmapAdBreak ->
            reportAdBreakTracking(
                adBreak = vmapAdBreak,
                trackingType = EventType.BREAK_END,
            )
        }
        val isCurrentAdBreak = adBreakRegistry.isCurrentAdBreak(adBreak)
        // Ending a break that is not the current one keeps the registry, so tracking stays active.
        if (isCurrentAdBreak) {
            adBreakRegistry.clear()
            // elteRoBreaks is otherwise read only in init, so resetting it has no effect on
            // lookups.
            elteRoBreaks = emptyList()
        }
    }

    /**
     * This returns true while the registry holds breaks, and false once the current break has
     * ended and been cleared.
     */
    override fun isElteRoActive(): Boolean = adBreakRegistry.getAdBreaks().isNotEmpty()

}
