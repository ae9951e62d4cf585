/*
 * Callbacks for ad events in a VelnoDex session: advert and break start or end, advert errors,
 * session release and received ad breaks. Advert and break arguments are nullable, so handlers
 * must accept missing data.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError

internal interface VelnoDexSessionListener {
    fun onAdvertStart(advert: AdData?, adBreak: AdBreakData?)
    fun onAdvertEnd(advert: AdData?, adBreak: AdBreakData?)
    fun onAdvertError(error: CommonPlayerError, advert: AdData?, adBreak: AdBreakData?)
    fun onAdvertBreakStart(adBreak: AdBreakData?)
    fun onAdvertBreakEnd(adBreak: AdBreakData?)
    fun onSessionReleased()
    fun onAdDataReceived(adBreaks: List<AdBreakData>)
}
