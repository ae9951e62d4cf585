/*
 * A no-argument action that, when run, hands an AdBreakEndedNotifier for the captured ad break to
 * the controller's forEachAdListener.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData

internal class AdBreakEndedDispatchAction(
    private val sessionController: SessionControllerImpl,
    private val adBreak: AdBreakData
) : () -> Unit {

    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        sessionController.forEachAdListener(AdBreakEndedNotifier(adBreak))
    }

}
