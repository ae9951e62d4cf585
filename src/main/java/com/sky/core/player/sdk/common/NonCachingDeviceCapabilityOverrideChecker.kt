package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.remoteconfiguration.ConfigurationCache
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.util.BuildPropProvider

/**
 * Checks for overrides of device capabilities for the current device.
 * This is implemented in a non-caching manner.
 */
class NonCachingDeviceCapabilityOverrideChecker(
    private val configCache: ConfigurationCache,
    private val cachingDeviceCapabilityOverrideChecker: CachingDeviceCapabilityOverrideChecker
) : BaseDeviceCapabilityOverrideChecker(),
    DeviceCapabilityOverrideChecker {
    /**
     * Returns the mobile capabilities of the remote config wrapped in [DeviceCapabilityLists].
     */
    private fun getWrappedRemoteConfig(): DeviceCapabilityLists {
        // Reads the cached config on every call without keeping it, so changes to the cache take
        // effect at once.
        val remoteConfig: RemoteConfiguration = configCache.configAndFailure.first
        // Version is fixed at 1; the timestamp is converted to epoch milliseconds.
        return DeviceCapabilityLists(
            1,
            remoteConfig.timestamp.time,
            remoteConfig.mobileCapabilities
        )
    }

    override fun hasCapability(
        capabilityType: DeviceCapabilityType,
        buildPropProvider: BuildPropProvider
    ): Boolean {
        // A capability listed in the remote config decides the outcome, even when it disallows.
        val capability: DeviceCapability? = getWrappedRemoteConfig().capabilities[capabilityType]
        return if (capability != null) {
            capability.isAllowed(buildPropProvider)
        } else {
            // Capabilities absent from the remote config defer to the caching checker.
            cachingDeviceCapabilityOverrideChecker.hasCapability(capabilityType, buildPropProvider)
        }
    }
}
