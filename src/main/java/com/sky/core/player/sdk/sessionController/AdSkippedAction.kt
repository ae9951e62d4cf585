/*
 * When invoked, tells ad listeners that an ad was skipped. It passes the controller's matching ad
 * break from its private state instead of the break given here.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

internal class AdSkippedAction(
    private val controller: SessionControllerImpl,
    private val adData: AdData,
    private val adBreakData: AdBreakData,
) : () -> Unit {
    override fun invoke() {
        controller.forEachAdListener {
            it.onAdSkipped(adData, controller.getMatchingAdBreakFromPrivateState(adBreakData))
        }
    }
}
