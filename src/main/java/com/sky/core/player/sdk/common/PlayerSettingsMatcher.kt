/*
 * Checks whether a player setting applies to the current device, using the V2 player settings from
 * remote configuration. Only the deny list entries of each definition are examined, and each entry
 * is matched under matchesDevice's default any-property rule.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.util.BuildPropProvider

@Instrumented
class PlayerSettingsMatcher(
    private val remoteConfiguration: RemoteConfiguration,
) : BaseDeviceMatcher() {
    internal fun isPlayerSettingEnabled(playerSettingsType: PlayerSettingsType, buildPropProvider: BuildPropProvider): Boolean {
        // A missing settings map or type gives false. The first matching deny entry returns true,
        // and allow lists and fallbacks are never read here.
        val playerSettings: Feature = remoteConfiguration.playerSettingsV2?.get(playerSettingsType) ?: return false
        for (definition in playerSettings.definitions) {
            definition.matcher.denyList?.let {
                if (it.isNotEmpty()) {
                    for (deviceMatcher in it) {
                        if (matchesDevice(deviceMatcher, buildPropProvider)) return true
                    }
                }
            }
        }
        return false
    }
}
