/*
 * Holds the current ad and ad break playback positions with their ad objects, defaulting to zero
 * times and placeholder objects.
 */
package com.sky.core.player.sdk.shared

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

class StitchedAdvert(
    var adPlaybackTimeMS: Long = 0L,
    var adBreakPlaybackTimeMS: Long = 0L,
    var ad: AdData = NON_SET_AD,
    var adBreak: AdBreakData = NON_SET_AD_BREAK
) {
    /**
     * Restores every field to its constructor default.
     */
    internal fun reset() {
        adPlaybackTimeMS = 0L
        adBreakPlaybackTimeMS = 0L
        ad = NON_SET_AD
        adBreak = NON_SET_AD_BREAK
    }
}
