package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdListener

/**
 * A function lambda that will trigger onAdBreakDataReceived on the given listener
 */
internal class AdBreakDataDispatcher(private val adBreaks: List<AdBreakData>) : (AdListener) -> Unit {
    /**
     * The same list instance goes to every listener, so a change by one is seen by the rest.
     */
    override fun invoke(listener: AdListener) = listener.onAdBreakDataReceived(adBreaks = adBreaks)
}
