/*
 * Converts session callbacks carrying VMAP and VAST data into addon ad models and passes them to
 * the notification or callback delegate. Every ad break except those in onElteRoBreaks is built
 * with the RalneTix origin mapper and then run through resolveAdBreak. A break from a later event
 * is therefore replaced by the matching entry from the merged list last sent through
 * handleAdBreakData. Until reportVmapAdBreaks has run, that list is empty and events carry the
 * break as built. The on* callbacks also track the current advert and break, so that
 * sessionWillRetry can report an error and close the open break.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import adbreakmerge.AdBreakMerger
import ads.model.AdBreakDataHolder
import ads.model.AdTrackingSource
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdQuartile
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import admodel.defaultAdOrigin
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.addon.ralneTix.RalneTixCallback
import com.sky.core.player.sdk.addon.ralneTix.ralneTixAdOrigin
import app.player.errors.PlayerError
import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapNonLinearAdData
import java.lang.ref.WeakReference

/**
 * Translates RalneTix VMAP/VAST session callbacks into addon model events and forwards them to
 * weakly held delegates; events are silently dropped once a delegate is cleared or was never
 * given.
 */
@Instrumented
internal class RalneTixAnalyticsSessionForwarder(
    private val addonNotificationDelegate: WeakReference<out AddonManagerDelegate>?,
    private val addonCallbackDelegate: WeakReference<out RalneTixCallback>?,
) : RalneTixAnalyticsSessionListener {
    /**
     * Set only by onAdStarted and cleared at every break start, ad end, break end and retry, so it
     * is null between adverts.
     */
    private var currentAdvert: VastAdData? = null
    /**
     * Remains set after an ad ends and is cleared only by onAdBreakEnded or a handled retry;
     * sessionWillRetry does nothing while it is null.
     */
    private var currentAdBreak: VmapAdBreak? = null
    private val adBreakMapper = ralneTixAdOrigin()
    /**
     * Replaced wholesale on each reportVmapAdBreaks call and never cleared otherwise.
     */
    private var adBreaks: List<AdBreak> = emptyList()

    /**
     * Unlike onAdBreakStarted, this only notifies and leaves the current advert and break
     * unchanged.
     */
    override fun reportAdBreakStarted(adBreak: VmapAdBreak) {
        val adBreakData = resolveAdBreak(adBreak.toAdBreakData(adBreakMapper))
        addonNotificationDelegate?.get()?.onReportAdBreakStarted(adBreakData)
    }

    override fun reportVmapAdBreaks(
        vmapAdBreaks: Collection<VmapAdBreak>,
        vmapNonLinearAdData: Collection<VmapNonLinearAdData>,
        vmapCompanionAdBreakData: Collection<VmapCompanionAdBreakData>,
        adBreakSource: AdTrackingSource,
    ) {
        // Stores the merged result rather than the raw mapped list, so resolveAdBreak matches
        // against merged breaks.
        adBreaks = AdBreakMerger.merge(vmapAdBreaks.map { it.toAdBreakData(adBreakMapper) })
        val nonLinearAdList = vmapNonLinearAdData.map { it.toAdModel() }
        val companionAdList = vmapCompanionAdBreakData.map { it.toModel() }
        addonNotificationDelegate?.get()?.handleAdBreakData(
            adBreakDataHolder = AdBreakDataHolder(adBreaks, nonLinearAdList, companionAdList),
            adBreakSource = adBreakSource,
        )
    }

    override fun reportAdStarted(advert: VastAdData, adBreak: VmapAdBreak) {
        val adBreakData = resolveAdBreak(adBreak.toAdBreakData(adBreakMapper))
        addonNotificationDelegate?.get()?.onReportAdStarted(advert.toAdModel(), adBreakData)
    }

    /**
     * Forwarded unchanged, with no mapping or resolveAdBreak lookup.
     */
    override fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
        addonNotificationDelegate?.get()?.onReportAdQuartileReached(quartile, adData, adBreak)
    }

    override fun onAdBreakStarted(adBreak: VmapAdBreak) {
        val adBreakData = resolveAdBreak(adBreak.toAdBreakData(adBreakMapper))
        addonNotificationDelegate?.get()?.onAdBreakStarted(adBreakData)
        // Clearing the advert here means a retry before the first ad reports a null advert with
        // this break.
        currentAdvert = null
        currentAdBreak = adBreak
    }

    override fun onAdStarted(advert: VastAdData, adBreak: VmapAdBreak) {
        val adBreakData = resolveAdBreak(adBreak.toAdBreakData(adBreakMapper))
        addonNotificationDelegate?.get()?.onAdStarted(advert.toAdModel(), adBreakData)
        currentAdvert = advert
        currentAdBreak = adBreak
    }

    override fun onAdEnded(advert: VastAdData, adBreak: VmapAdBreak) {
        val adBreakData = resolveAdBreak(adBreak.toAdBreakData(adBreakMapper))
        // The completion quartile is always sent before onAdEnded for the same converted ad and
        // break.
        addonNotificationDelegate?.get()?.onReportAdQuartileReached(
            AdQuartile.VIEWED_TO_COMPLETION,
            advert.toAdModel(),
            adBreakData,
        )
        addonNotificationDelegate?.get()?.onAdEnded(advert.toAdModel(), adBreakData)
        currentAdvert = null
        // The break stays current so that a retry between adverts still closes it.
        currentAdBreak = adBreak
    }

    override fun onAdBreakEnded(adBreak: VmapAdBreak) {
        val adBreakData = resolveAdBreak(adBreak.toAdBreakData(adBreakMapper))
        addonNotificationDelegate?.get()?.onAdBreakEnded(adBreakData)
        currentAdvert = null
        currentAdBreak = null
    }

    override fun sessionWillRetry(error: PlayerError) {
        // Without a current break, the retry forwards nothing and the stored state is left as it
        // is.
        currentAdBreak?.let { adBreak ->
            val adBreakData = resolveAdBreak(adBreak.toAdBreakData(adBreakMapper))
            // The error is sent before the break end, and both use the same resolved break.
            addonNotificationDelegate?.get()?.onAdError(error, currentAdvert?.toAdModel(), adBreakData)
            addonNotificationDelegate?.get()?.onAdBreakEnded(adBreakData)
            currentAdvert = null
            currentAdBreak = null
        }
    }

    override fun onSsaiSessionReleased() {
        addonNotificationDelegate?.get()?.onSSAISessionReleased()
    }

    override fun onElteRoBreaks(elteRoAdBreaks: List<VmapAdBreak>) {
        // The callback delegate receives the raw VMAP list before any conversion.
        addonCallbackDelegate?.get()?.onElteRoBreaks(elteRoAdBreaks)
        // Uses the default origin rather than the RalneTix mapper, and skips merging, unlike
        // reportVmapAdBreaks.
        val livePrerooolAdBreakData = elteRoAdBreaks.map { it.toAdBreakData(defaultAdOrigin()) }
        // The tracking source is fixed here rather than taken from a caller, and the stored merged
        // list is not touched.
        addonNotificationDelegate?.get()?.handleAdBreakData(
            adBreakDataHolder = AdBreakDataHolder(livePrerooolAdBreakData, emptyList(), emptyList()),
            adBreakSource = AdTrackingSource.MEDIA_TAILOR_TRACKING,
        )
    }

    override fun onError(error: Throwable) {
        addonCallbackDelegate?.get()?.onError(error)
    }

    override fun onTrackingCooldown(trackingCooldown: Long) {
        // The cooldown value is passed through unchanged.
        addonCallbackDelegate?.get()?.onTrackingCooldown(trackingCooldown)
    }

    override fun reportCompanionAdQuartileReached(
        quartile: AdQuartile,
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData
    ) {
        addonNotificationDelegate?.get()?.onReportCompanionAdQuartileReached(quartile, adData, adBreak)
    }

    /**
     * Returns the stored ad break whose (original) start time matches the given one,
     * or the given ad break if none matches.
     */
    internal fun resolveAdBreak(adBreak: AdBreak): AdBreak {
        // The first match wins, so if several stored breaks share a start time, later ones are
        // never returned. For example, a stored SSAIModified break with originalStartTime 30
        // matches an incoming break with startTime 30 even if its own startTime has moved.
        return adBreaks
            .firstOrNull {
                val startTime = when (it) {
                    is AdBreak.SSAIModified -> it.originalStartTime
                    is AdBreak.Original -> it.startTime
                }
                // Only start times are compared; identifiers and durations play no part in the
                // match.
                startTime == adBreak.startTime
            }
            ?: adBreak
    }
}
