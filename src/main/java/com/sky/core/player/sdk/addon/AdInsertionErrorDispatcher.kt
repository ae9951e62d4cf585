package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * Follows one ad-insertion session (one per preferred media type) and reports its advert errors
 * to the add-on manager.
 */
interface AdInsertionErrorDispatcher {
    fun onAdDataReceived(adBreaks: List<AdBreakData>)

    fun onAdBreakStarted(adBreak: AdBreakData?)

    fun onAdvertStarted(advert: AdData?, adBreak: AdBreakData?)

    fun onAdvertError(error: CommonPlayerError, advert: AdData?, adBreak: AdBreakData?)

    /** The ad-insertion session has ended; what was followed for it is forgotten. */
    fun onSessionRelease()
}
