/*
 * A function object that calls onAdBreakEnded on a given ad listener with the ad break captured at
 * construction.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdListener

internal class AdBreakEndedNotifier(private val adBreak: AdBreakData) : (AdListener) -> Unit {
    override fun invoke(listener: AdListener) {
        notifyAdBreakEnded(listener)
    }

    fun notifyAdBreakEnded(listener: AdListener) {
        listener.onAdBreakEnded(adBreak)
    }
}
