package com.sky.core.player.sdk.di

import app.player.errors.OvpException
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider

/**
 * Hears the video platform integration's errors for one player and tells the addons of them, as
 * the player error the OVP failure stands for.
 */
internal class AddonVpiController(
    private val addonManager: AddonManager,
) : VideoPlatformIntegrationProvider.Listener {

    override fun onError(error: OvpException) {
        addonManager.nativePlayerDidError(error.theme)
    }
}
