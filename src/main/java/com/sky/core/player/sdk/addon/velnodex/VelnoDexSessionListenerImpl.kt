/*
 * Relays ad-session events to an optional addon delegate and an ad-insertion error dispatcher.
 * onAdDataReceived stores the latest ad-break list. Each later break or advert event sent to the
 * delegate swaps its break for the stored break with a matching start time, or keeps the incoming
 * break if none matches. The dispatcher gets the raw, possibly null, arguments, while break-end
 * and advert-end events reach only the delegate.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import java.lang.ref.WeakReference

internal class VelnoDexSessionListenerImpl(
    preferredMediaType: String,
    injector: DI,
) : VelnoDexSessionListener {
    /**
     * Resolved through Kodein property delegation, with preferredMediaType passed as the factory
     * argument.
     */
    private val adInsertionErrorDispatcher: AdInsertionErrorDispatcher by injector.di.instance(arg = preferredMediaType)

    /**
     * Empty until onAdDataReceived runs, so lookups before then return the incoming break
     * unchanged.
     */
    private var normalisedAdBreaks: List<AdBreakData> = emptyList()

    /**
     * Looked up once at construction; null when nothing is bound, and get() may return null once
     * the referent is collected, in which case delegate calls are skipped.
     */
    private var addonNotificationDelegate: WeakReference<out AddonManagerDelegate>? =
        injector.direct.instanceOrNull()

    override fun onAdDataReceived(adBreaks: List<AdBreakData>) {
        var filter = adBreaks.filterNotNull()

        // Replaces, rather than merges with, any earlier list.
        normalisedAdBreaks = filter

        addonNotificationDelegate?.get()?.onAdBreakDataReceived(normalisedAdBreaks)

        adInsertionErrorDispatcher.onAdDataReceived(normalisedAdBreaks)
    }

    override fun onAdvertBreakStart(adBreak: AdBreakData?) {
        // A null break skips the delegate but still reaches the dispatcher below.
        if (adBreak != null) {
            addonNotificationDelegate?.get()?.onAdBreakStarted(
                getNormalisedVodAdBreakFor(adBreak)
            )
        }

        adInsertionErrorDispatcher.onAdBreakStarted(adBreak)
    }

    // Looks up the normalised ad break with the same (original) start time; falls back to the given break.
    fun getNormalisedVodAdBreakFor(adBreak: AdBreakData): AdBreakData {
        // The first match wins: an SSAIModified break with originalStartTime 30000 matches an
        // incoming break whose startTime is 30000, whatever its own startTime is.
        val normalisedAdBreak = normalisedAdBreaks.firstOrNull { normalisedAdBreak ->
            when (normalisedAdBreak) {
                is AdBreakData.SSAIModified -> normalisedAdBreak.originalStartTime == adBreak.startTime
                is AdBreakData.Original -> normalisedAdBreak.startTime == adBreak.startTime
            }
        }
        return normalisedAdBreak ?: adBreak
    }

    override fun onAdvertBreakEnd(adBreak: AdBreakData?) {
        if (adBreak != null) {
            addonNotificationDelegate?.get()
                ?.onAdBreakEnded(getNormalisedVodAdBreakFor(adBreak))
        }
    }

    override fun onAdvertStart(advert: AdData?, adBreak: AdBreakData?) {
        // The delegate needs both the advert and the break, but the dispatcher is called either
        // way.
        if (adBreak != null && advert != null) {
            addonNotificationDelegate?.get()?.onAdStarted(
                advert,
                getNormalisedVodAdBreakFor(adBreak)
            )
        }

        adInsertionErrorDispatcher.onAdvertStarted(advert, adBreak)
    }

    override fun onAdvertEnd(advert: AdData?, adBreak: AdBreakData?) {
        if (adBreak != null && advert != null) {
            addonNotificationDelegate?.get()
                ?.onAdEnded(advert, getNormalisedVodAdBreakFor(adBreak))
        }

    }

    override fun onAdvertError(
        error: CommonPlayerError,
        advert: AdData?,
        adBreak: AdBreakData?
    ) {
        if (advert != null && adBreak != null) {
            addonNotificationDelegate?.get()
                ?.onAdError(
                    error,
                    advert,
                    getNormalisedVodAdBreakFor(adBreak)
                )
        }

        adInsertionErrorDispatcher.onAdvertError(error, advert, adBreak)
    }

    override fun onSessionReleased() {
        addonNotificationDelegate?.get()?.onSSAISessionReleased()

        adInsertionErrorDispatcher.onSessionRelease()
    }
}
