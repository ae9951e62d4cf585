package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.NonLinearAdData

/**
 * A function lambda that handles the action for onAdsShownAction
 */
internal class NonLinearAdShownAction(
    private val impl: SessionControllerImpl,
    private val data: NonLinearAdData
) : () -> Unit {
    override fun invoke() {
        // Started is reported before shown, so addons see an ad begin before it is displayed.
        impl.addonManager.onNonLinearAdStarted(data)
        impl.addonManager.onNonLinearAdShown(data)
    }
}
