/*
 * Turns Velnodex analytic callbacks into session listener events carrying AdBreakData and AdData.
 * The outer class only hands out an inner listener, which keeps the ordering state: a break
 * waiting for its VAST, a flag for a break start seen before any break was known, and adverts
 * started before break data existed. All callbacks share the current break data, which is cleared
 * at break end, so advert events arriving after that report null data.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.velnodex.android.hls.analytic.LogAnalyticEventListener
import com.velnodex.android.hls.analytic.advert.AdBreak
import com.velnodex.android.hls.analytic.advert.Advert
import com.velnodex.android.xml.VastPayload

/**
 * Forwards Velnodex analytic callbacks to the session listener, holding back break and advert
 * starts until the break data they depend on exists.
 */
internal class VelnoDexAnalyticsListener(
    val session: VelnoDexSessionInterface,
    val listener: VelnoDexSessionListener,
) : LogAnalyticEventListener(), VelnoDexAnalyticsListenerInterface {

    /**
     * Set when a break start is reported and cleared at break end; while it is null, advert starts
     * are buffered.
     */
    private var currentAdBreakData: AdBreakData? = null

    /**
     * Velnodex may report a break start before its VAST arrives; the break start then waits for
     * onVastReceived, and advert starts wait for the break start.
     */
    private val logAnalyticEventListener = object : LogAnalyticEventListener() {
        // Asks the library for advert details and raw VAST and VMAP, so that onVastReceived can
        // supply the break.
        init {
            reportAdvertDetails(true)
            reportRawVast(true)
            reportRawVmap(true)
        }

        private var pendingAdBreak: AdBreak? = null
        private var pendingReportingAdBreakStart = false
        private val pendingAdverts = mutableListOf<Advert>()

        private fun adDataForSequence(advert: Advert?): AdData? {
            // Advert sequence is 1-based: sequence 1 maps to the first entry in the current
            // break's ads.
            return if (advert == null) null else currentAdBreakData?.ads?.get(advert.mSequence - 1)
        }

        private fun reportAdvertBreakStart() {
            pendingAdBreak?.let {
                // The break data is built before the listener call, so adverts flushed just
                // afterwards can find their AdData in it.
                currentAdBreakData = velnoDexAdBreakToAdBreakData(VelnoDexAdBreakImpl(it), session)
                listener.onAdvertBreakStart(currentAdBreakData)
                pendingReportingAdBreakStart = false
                pendingAdBreak = null
                reportPendingAdverts()
            }
        }

        private fun reportAdvertStart(advert: Advert?) {
            listener.onAdvertStart(adDataForSequence(advert), currentAdBreakData)
        }

        private fun reportPendingAdverts() {
            pendingAdverts.forEach {
                reportAdvertStart(it)
            }
            pendingAdverts.clear()
        }

        override fun onAdvertBreakEnd(adBreak: AdBreak?) {
            listener.onAdvertBreakEnd(currentAdBreakData)
            currentAdBreakData = null
        }

        override fun onAdvertBreakStart(adBreak: AdBreak?) {
            // A null break keeps whatever break onVastReceived already stored.
            if (adBreak != null) {
                pendingAdBreak = adBreak
            }
            if (pendingAdBreak != null) {
                reportAdvertBreakStart()
            } else {
                // No break is known yet, so the start is remembered and reported on the next VAST.
                pendingReportingAdBreakStart = true
            }
        }

        override fun onAdvertEnd(advert: Advert?) {
            listener.onAdvertEnd(adDataForSequence(advert), currentAdBreakData)
        }

        override fun onAdvertStart(advert: Advert?) {
            if (currentAdBreakData != null) {
                reportAdvertStart(advert)
            } else {
                if (advert != null) {
                    // Null adverts are dropped rather than buffered.
                    pendingAdverts.add(advert)
                }
            }
        }

        override fun onVastReceived(vast: VastPayload?) {
            // Always replaces the pending break, even with null, and reports it at once only if a
            // break start is already waiting.
            pendingAdBreak = vast?.mAdbreak
            if (pendingReportingAdBreakStart) {
                reportAdvertBreakStart()
            }
        }
    }

    /**
     * Returns the inner listener that holds the ordering state, not this outer instance.
     */
    fun get(): LogAnalyticEventListener = logAnalyticEventListener

}
