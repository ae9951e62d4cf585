package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.util.BuildPropProvider

/**
 * A class responsible for checking whether a player setting is allowed based on device capabilities
 * defined in the remote configuration.
 *
 * This class extends [BaseDeviceCapabilityOverrideChecker] to use shared logic for device capability overrides.
 *
 * @property remoteConfiguration The remote configuration containing device capability definitions.
 */
class RemoteConfigPlayerSettingsChecker(private val remoteConfiguration: RemoteConfiguration) :
    BaseDeviceCapabilityOverrideChecker() {

    /**
     * Determines whether a specific player setting is allowed based on the device's capabilities.
     *
     * @param playerSettingsType The [PlayerSettingsType] to check.
     * @param buildPropProvider Provides device-specific properties for capability matching.
     * @return `true` if the player setting is allowed; `false` otherwise.
     */
    internal fun shouldAllowPlayerSetting(playerSettingsType: PlayerSettingsType, buildPropProvider: BuildPropProvider): Boolean {
        // A missing player settings map in the remote configuration denies every setting, so the
        // result is false rather than a default allow.
        val playerSettings = remoteConfiguration.playerSettings
        // The lookup may return null for an unlisted type; that null is passed to isAllowed from
        // the base checker, which decides the outcome.
        return playerSettings?.let { isAllowed(it[playerSettingsType], buildPropProvider) } ?: false
    }
}
