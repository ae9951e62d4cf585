/*
 * Relays non-fatal video platform errors to the addon manager as native player errors.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import playererror.PlayerErrorWrapper
import vpi.VideoPlatformEventListener

internal class VpiEventListener(
    private val addonManager: AddonManager
): VideoPlatformEventListener {
    override fun onNonFatalError(error: PlayerErrorWrapper) {
        // Sends a copy of the error with fatal forced to false.
        addonManager.nativePlayerDidError(error.playerError.copy(fatal = false))
    }
}
