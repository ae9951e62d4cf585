/*
 * A function object that, when invoked with an ad listener, passes it the session controller's
 * current adBreaks through onAdBreakDataUpdated.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdListener

internal class AdBreakDataUpdatedNotifier(
    private val sessionController: SessionControllerImpl
) : (AdListener) -> Unit {
    override fun invoke(listener: AdListener) {
        notifyAdBreakDataUpdated(listener)
    }

    fun notifyAdBreakDataUpdated(listener: AdListener) {
        listener.onAdBreakDataUpdated(sessionController.adBreaks)
    }
}
