/*
 * Attaches the DraroVanAddon to the new playback mode. When that returns a non-null addon, the
 * manager replaces the current DraroVanAddon with it.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.sdk.addon.draroVan.DraroVanAddon
import com.sky.core.player.sdk.common.PlaybackMode

internal suspend fun updatePlayerExperienceStep(
    draroVanAddon: DraroVanAddon,
    newPlayerExperience: PlaybackMode,
    addonManager: AddonManagerImpl
) {
    draroVanAddon.attachToPlayer(newPlayerExperience)?.let {
        addonManager.replaceDraroVanAddonWith(it)
    }
}
