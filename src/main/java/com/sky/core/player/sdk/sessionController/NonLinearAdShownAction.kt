package com.sky.core.player.sdk.sessionController

import ads.model.NonLinearAdData

/**
 * A function lambda that handles the action for onAdsShownAction
 */
internal class NonLinearAdShownAction(
    private val impl: SessionControllerImpl,
    private val data: NonLinearAdData
) : () -> Unit {
    override fun invoke() {
        // Started is reported before shown, so addons see an ad begin before it is displayed.
        impl.getAddonManager().onNonLinearAdStarted(data)
        impl.getAddonManager().onNonLinearAdShown(data)
    }
}
