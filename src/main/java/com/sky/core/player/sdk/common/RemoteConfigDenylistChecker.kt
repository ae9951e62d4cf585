/*
 * Checks whether this device matches any deny-list matcher in the remote player settings for one
 * settings type, using the inherited matchesDevice test on build properties.
 */
package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.util.BuildPropProvider

class RemoteConfigDenylistChecker(
    private val remoteConfiguration: RemoteConfiguration,
) : BaseDeviceCapabilityOverrideChecker() {
    fun isInDenylist(
        playerSettingsType: PlayerSettingsType,
        buildPropProvider: BuildPropProvider,
    ): Boolean {
        // A missing settings map or a missing entry for this type means the device is not denied.
        val config = remoteConfiguration.playerSettingsV2?.get(playerSettingsType) ?: return false
        val definitions = config.definitions
        return definitions.any { definition ->
            definition.matcher.denyList?.any { matcher ->
                matchesDevice(matcher, buildPropProvider)
            } ?: false
        }
    }
}
