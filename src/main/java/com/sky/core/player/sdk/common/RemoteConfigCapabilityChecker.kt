package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.util.BuildPropProvider

internal class RemoteConfigCapabilityChecker(
    private val remoteConfiguration: RemoteConfiguration
) : BaseDeviceMatcher() {

    /**
     * A function that checks whether the configuration is supported at the device level.
     *
     * @return Returns true if the device supports the player setting configuration, false otherwise.
     */
    fun isPlayerSettingEnabled(
        playerSettingsType: PlayerSettingsType,
        buildPropProvider: BuildPropProvider
    ): Boolean {
        // V2 player settings win; V1 settings are consulted only when V2 has no entry for this
        // type, and are mapped to V2 form.
        val playerSettings = remoteConfiguration.playerSettingsV2?.get(playerSettingsType)
            ?: remoteConfiguration.playerSettings?.get(playerSettingsType)?.let { deviceCapabilityV1 ->
                DeviceCapabilityMapper.mapSetting(playerSettingsType, deviceCapabilityV1)
            }

        // When neither source has the setting, null is passed to the matcher.
        return matchesFeature(playerSettings, buildPropProvider)
    }
}
