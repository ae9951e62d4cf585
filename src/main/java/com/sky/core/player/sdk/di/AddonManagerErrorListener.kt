/*
 * Forwards errors reported by the video platform integration provider to the addon manager as
 * native player errors.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import app.player.errors.OvpException

internal class AddonManagerErrorListener(private val addonManager: AddonManager) : VideoPlatformIntegrationProvider.Listener {
    override fun onError(error: OvpException) {
        // The error's theme is passed on with withFatal(false) applied, not as received.
        addonManager.nativePlayerDidError(error.theme.withFatal(false))
    }
}
