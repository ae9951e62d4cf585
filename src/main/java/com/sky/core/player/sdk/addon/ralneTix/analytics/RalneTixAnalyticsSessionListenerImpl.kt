/*
 * Turns ad session callbacks that carry VMAP breaks and VAST adverts into the SDK's common ad
 * models and forwards them to a weakly held notification delegate, or to a callback delegate for
 * tracking failures, cooldowns and elteRo breaks. `adBreakListDidChange` builds a normalized break
 * list, and every later start, end and report callback looks its break up in that list before
 * notifying. Start and end callbacks also track the current break and advert. `sessionWillRetry`
 * reads that state to report an ad error and close the open break. If a delegate reference is null
 * or already collected, the notification is dropped without error.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model.AdBreakDataHolder
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.ads.SSAIAdBreakSource
import com.sky.core.player.addon.common.ads.elteRoAdOrigin
import com.sky.core.player.addon.common.ads.ralneTixAdOrigin
import errors.PlayerError
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAddonCallbackDelegate
import com.sky.core.player.sdk.addon.ralneTix.toModel3
import com.sky.core.player.sdk.addon.ralneTix.toTrackingSource
import java.lang.ref.WeakReference
import kotlin.time.Duration

/**
 * Listens to updates from a [RalneTixAnalyticsSession] and propagates them to the [addonNotificationDelegate].
 * This consumer implementation interprets the specific VAST/VMAP objects provided
 * and converts them into the base ad models expected by the SDK.
 */
internal class RalneTixAnalyticsSessionListenerImpl(
    private val addonNotificationDelegate: WeakReference<out AddonManagerDelegate>?,
    private val addonCallbackDelegate: WeakReference<out RalneTixAddonCallbackDelegate>?,
) : RalneTixAnalyticsSessionListener {

    /** The origin descriptor for RalneTix ad breaks. */
    private val origin = ralneTixAdOrigin

    /** The currently playing ad break as a VMAP object. */
    private var currentAdBreak: VmapAdBreak? = null

    /** The currently playing advert as a VAST object. */
    private var currentAdvert: VastAdData? = null

    //normalized version of ad break respecting offset
    private var normalizedAdBreaks: List<AdBreakData> = emptyList()

    /**
     * Replaces the stored normalized list on each call, so breaks from an earlier list are no
     * longer found by later lookups.
     */
    override fun adBreakListDidChange(
        vmapAdBreaks: Collection<VmapAdBreak>,
        vmapNonLinearAdData: Collection<VmapNonLinearAdData>,
        vmapCompanionAdBreakData: Collection<VmapCompanionAdBreakData>,
        adBreakSource: SSAIAdBreakSource
    ) {

        // Convert to ad break data
        val adBreaks = vmapAdBreaks.map { it.toAdvertData(origin) }
        val nonLinears = vmapNonLinearAdData.map { it.toNonLinearAdData() }
        val companions = vmapCompanionAdBreakData.map { it.toCompanionAdBreakData() }
        // Total duration of the ads in the breaks already normalized
        var precedingAdsDuration = 0L
        // Sorting first matters because each shift uses only the ads of earlier breaks. For
        // example, breaks at 0 with 30 of ads, at 100 with 20 of ads, and at 300 become 0, 70 and
        // 250.
        val normalizedAdBreaksList = adBreaks.sortedBy { it.startTime }.map { adBreak ->
            // shift the break back by the duration of the ads before it
            val modified = adBreak.makeSSAIModified(adBreak.startTime - precedingAdsDuration)
            // The sum uses the ads of the break just built, after its own shift, so the running
            // total only ever grows.
            precedingAdsDuration += modified.ads.sumOf { it.duration }
            modified
        }

        // Stored before the delegate is notified, so start and end callbacks fired during or after
        // the notification resolve against this list.
        normalizedAdBreaks = normalizedAdBreaksList

        val adBreakHolder = AdBreakDataHolder(
            adBreaks = normalizedAdBreaks.map { it.toModel3() },
            nonLinearAds = nonLinears.map { it.toModel3() },
            companionAds = companions.map { it.toModel3() },
        )

        // Notify non-live ad break list received
        addonNotificationDelegate?.get()?.handleAdBreakData(
            adBreakDataHolder = adBreakHolder,
            adBreakSource = adBreakSource.toTrackingSource()
        )


    }

    /**
     * Returns the matching entry from the list built by `adBreakListDidChange`, or the given break
     * unchanged when no list has been received or nothing matches.
     */
    fun getNormalizedVodAdBreakFor(adBreak: AdBreakData) : AdBreakData {
        return normalizedAdBreaks.find { ad ->
            when(ad){
                is AdBreakData.Original -> ad.startTime == adBreak.startTime
                is AdBreakData.SSAIModified -> {
                    // The incoming break still carries its unshifted start time, so shifted
                    // entries are matched on the start time they had before normalization.
                    ad.originalStartTime == adBreak.startTime
                }
            }
        } ?: adBreak
    }

    override fun notifySSAISessionReleased() {
        addonNotificationDelegate?.get()?.onSSAISessionReleased()
    }

    override fun onAdvertBreakEnd(adBreak: VmapAdBreak) {
        // Every break-scoped callback maps the VMAP break with the same origin before the lookup,
        // so that the normalized entry can be found.
        val adBreakForVOD = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))

        addonNotificationDelegate?.get()
            ?.onAdBreakEnded(adBreak = adBreakForVOD.toModel3())

        // Clear out internal members.
        this.currentAdvert = null
        // Clearing both fields means a later `sessionWillRetry` sends no error for this break.
        this.currentAdBreak = null
    }

    override fun onAdvertBreakStart(adBreak: VmapAdBreak) {
        val adBreakForVOD = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))

        addonNotificationDelegate?.get()
            ?.onAdBreakStarted(adBreak = adBreakForVOD.toModel3())

        // Reset the current advert for the new break
        this.currentAdvert = null
        // Recording the break makes `sessionWillRetry` treat the session as mid-break until
        // `onAdvertBreakEnd` runs.
        this.currentAdBreak = adBreak
    }

    override fun onAdvertEnd(advert: VastAdData, adBreak: VmapAdBreak) {
        val adBreakForVOD = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))

        addonNotificationDelegate?.get()?.onReportAdQuartileReached(
            quartile = Quartile.VIEWED_TO_COMPLETION.toModel3(),
            adData = advert.toAdData().toModel3(),
            adBreak = adBreakForVOD.toModel3()
        )
        addonNotificationDelegate?.get()
            ?.onAdEnded(adData = advert.toAdData().toModel3(), adBreak = adBreakForVOD.toModel3())

        // Clear out the current advert.
        this.currentAdvert = null
        // The break stays current after an advert ends, so a retry between adverts still reports
        // an error and ends the break, with no advert data.
        this.currentAdBreak = adBreak
    }

    override fun onAdvertStart(advert: VastAdData, adBreak: VmapAdBreak) {
        val adBreakForVOD = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))

        addonNotificationDelegate?.get()
            ?.onAdStarted(adData = advert.toAdData().toModel3(), adBreak = adBreakForVOD.toModel3())

        // Kept so that `sessionWillRetry` can attach this advert to the ad error it reports.
        this.currentAdvert = advert
        this.currentAdBreak = adBreak
    }

    override fun onAdvertTrackingFailed(error: Throwable) {
        addonCallbackDelegate?.get()?.onAdvertTrackingFailed(error = error)
    }

    /**
     * Breaks from this callback use the elteRo origin and skip normalization, so they are not
     * added to the list searched by `getNormalizedVodAdBreakFor`.
     */
    override fun onElteRoVmapAdBreaksReceived(elteRoAdBreaks: List<VmapAdBreak>) {
        addonCallbackDelegate?.get()?.onElteRoVmapAdBreaksReceived(elteRo = elteRoAdBreaks)

        // Notify live preroll ad breaks received
        addonNotificationDelegate?.get()?.handleAdBreakData(
            adBreakDataHolder = AdBreakDataHolder(
                adBreaks = elteRoAdBreaks.map { it.toAdvertData(elteRoAdOrigin()).toModel3() },
                nonLinearAds = emptyList(),
                companionAds = emptyList()),
            adBreakSource = SSAIAdBreakSource.MEDIA_TAILOR_TRACKING.toTrackingSource()
        )
    }

    /**
     * Forwards the report form of a break start without touching the current break or advert
     * state.
     */
    override fun onReportAdBreakStart(adBreak: VmapAdBreak) {
        val adBreakForVOD = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))

        addonNotificationDelegate?.get()
            ?.onReportAdBreakStarted(adBreak = adBreakForVOD.toModel3())
    }

    override fun onReportAdvertStart(advert: VastAdData, adBreak: VmapAdBreak) {
        val adBreakForVOD = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))

        addonNotificationDelegate?.get()
            ?.onReportAdStarted(adData = advert.toAdData().toModel3(), adBreak = adBreakForVOD.toModel3())
    }

    override fun onReportCompanionQuartileReached(
        quartile: Quartile,
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData
    ) {
        addonNotificationDelegate?.get()?.onReportCompanionAdQuartileReached(
            quartile = quartile.toModel3(),
            adData = adData.toModel3(),
            adBreak = adBreak.toModel3()
        )
    }

    /**
     * The break is forwarded as given, without a normalized lookup.
     */
    override fun onReportQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData) {
        addonNotificationDelegate?.get()?.onReportAdQuartileReached(
            quartile = quartile.toModel3(),
            adData = adData.toModel3(),
            adBreak = adBreak.toModel3()
        )
    }


    override fun onTrackingUpdateCooldownReceived(trackingCooldown: Duration) {
        addonCallbackDelegate?.get()?.onTrackingUpdateCooldownReceived(trackingCooldown = trackingCooldown)
    }

    /**
     * Outside a break this does nothing. Inside a break it sends an ad error and then an ad break
     * end, in that order. The advert is null if none has started or the last one has already
     * ended.
     */
    override fun sessionWillRetry(error: PlayerError) {
        // Only send an error if we're in the middle of an ad.
        val adBreak = this.currentAdBreak
        if (adBreak != null) {
            val adBreakForVOD = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))
            addonNotificationDelegate?.get()
                ?.onAdError(error = error, adData = currentAdvert?.toAdData()?.toModel3(), adBreak = adBreakForVOD.toModel3())
            addonNotificationDelegate?.get()?.onAdBreakEnded(adBreak = adBreakForVOD.toModel3())
            // Reset so that a second retry in a row does not report the same break again.
            this.currentAdvert = null
            this.currentAdBreak = null
        }
    }
}
