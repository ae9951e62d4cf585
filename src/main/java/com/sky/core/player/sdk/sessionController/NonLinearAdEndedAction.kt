package com.sky.core.player.sdk.sessionController

import ads.model.NonLinearAdData

/**
 * A function lambda that handles the action for onAdsEndedAction
 */
internal class NonLinearAdEndedAction(private val impl: SessionControllerImpl, private val data: NonLinearAdData) :
    () -> Unit {
    override fun invoke() {
        // Reports the end of the same data passed to the start and shown calls.
        impl.getAddonManager().onNonLinearAdEnded(data)
    }
}
