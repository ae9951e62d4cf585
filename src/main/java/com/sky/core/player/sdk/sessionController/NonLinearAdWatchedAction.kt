/*
 * Marks a watched non-linear ad Watched, mutating and returning the same object.
 */
package com.sky.core.player.sdk.sessionController

import ads.model3.AdPlaybackStatus
import ads.model.NonLinearAdData

/**
 * A function lambda that handles the action for onAdsWatchedAction
 */
internal class NonLinearAdWatchedAction(
    private val data: NonLinearAdData,
    private val impl: SessionControllerImpl
) : (() -> NonLinearAdData) {
    override fun invoke(): NonLinearAdData {
        // Variant-less ads get no shown action, so their start is reported here instead.
        if (data.variants.isEmpty()) {
            impl.getAddonManager().onNonLinearAdStarted(data)
        }

        data.status = AdPlaybackStatus.Watched

        return data
    }
}
