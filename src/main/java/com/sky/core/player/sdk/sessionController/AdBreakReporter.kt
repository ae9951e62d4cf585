/*
 * Logs an empty live preroll ad break, then passes it to the add-on manager as a break that starts
 * and ends at once.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.cvLogger.CvLog

class AdBreakReporter(private val controller: SessionControllerImpl) : (AdBreakData) -> Unit {
    override fun invoke(emptyAdBreak: AdBreakData) {
        reportEmptyAdBreak(emptyAdBreak)
    }

    private fun reportEmptyAdBreak(emptyAdBreak: AdBreakData) {
        CvLog.d(controller.tag, msg = EmptyAdBreakMessage(emptyAdBreak))
        // Start is sent before end so add-ons receive a paired break.
        controller.addonManager.onAdBreakStarted(emptyAdBreak)
        controller.addonManager.onAdBreakEnded(emptyAdBreak)
    }
}
