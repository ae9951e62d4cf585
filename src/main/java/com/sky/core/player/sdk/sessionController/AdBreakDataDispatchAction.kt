package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData

/**
 * A function lambda that will trigger onAdBreakDataReceived on all listeners
 */
private class AdBreakDataDispatchAction(
    private val impl: SessionControllerImpl,
    private val adBreaks: List<AdBreakData>
) : () -> Unit {
    /**
     * A new dispatcher is built on each call, all carrying the same ad break list.
     */
    override fun invoke(): Unit = impl.forEachAdListener(AdBreakDataDispatcher(adBreaks))
}
