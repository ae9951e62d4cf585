/*
 * Tracks the main content position and, only after ad() has run, the ad status it fills in place.
 * nonAd and reset clear the flag and ad fields, so getAdStatus returns null until the next ad
 * call.
 */
package com.sky.core.player.sdk.shared

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

/**
 * The stitched timeline retains the main content position as well as the current ad and ad break
 * position and duration offset information.
 */
class StitchedTimeline(
    var mainContentPlaybackTimeMS: Long = 0L,
    private var hasAdStatusSet: Boolean = false,
    private val adStatus: StitchedAdvert = StitchedAdvert()
) {

    /**
     * Returns the one retained instance, so later ad or reset calls change what a caller holds.
     */
    fun getAdStatus(): StitchedAdvert? = adStatus.takeIf { hasAdStatusSet }

    internal fun ad(
        mainContentPlaybackTimeMS: Long,
        adPlaybackTimeMS: Long,
        adBreakPlaybackTimeMS: Long,
        ad: AdData,
        adBreak: AdBreakData
    ) {
        this.mainContentPlaybackTimeMS = mainContentPlaybackTimeMS
        hasAdStatusSet = true
        adStatus.adPlaybackTimeMS = adPlaybackTimeMS
        adStatus.adBreakPlaybackTimeMS = adBreakPlaybackTimeMS
        adStatus.ad = ad
        adStatus.adBreak = adBreak
    }

    /**
     * Reset runs first because it zeroes the main content position before this sets it.
     */
    internal fun nonAd(mainContentPlaybackTimeMS: Long) {
        reset()
        this.mainContentPlaybackTimeMS = mainContentPlaybackTimeMS
    }

    internal fun reset() {
        mainContentPlaybackTimeMS = 0L
        hasAdStatusSet = false
        adStatus.reset()
    }
}
