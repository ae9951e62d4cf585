/*
 * Callback that forwards received ad breaks to the addon manager, lets the controller possibly
 * discard its event-listener wrapper, then hands the controller's non-empty ad breaks, mapped to
 * content time for live assets, to a main-thread action.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.ovp.PlaybackType

internal class AdBreakDataDispatchAction(
    private val sessionController: SessionControllerImpl,
    private val adBreaks: List<AdBreakData>
) : () -> Unit {
    
    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        // Addons get the list passed in unfiltered; later steps read the controller's
        // nonEmptyAdBreaks instead.
        sessionController.addonManager.onAdBreakDataReceived(adBreaks)
        sessionController.maybeDiscardSessionEventListenerWrapper()
        // Live SSAI ad breaks are mapped back from normalised time to content time
        val unnormalisedAdBreaks = if (PlaybackType.isLive(sessionController.sessionItem.assetType)) {
            sessionController.unnormaliseSSAIAdBreaksToContentTime(sessionController.nonEmptyAdBreaks)
        } else {
            sessionController.nonEmptyAdBreaks
        }
        sessionController.threadScope.postInMainThreadIfNeeded(true, AdBreakDataMainThreadAction(sessionController, unnormalisedAdBreaks))
    }

}
