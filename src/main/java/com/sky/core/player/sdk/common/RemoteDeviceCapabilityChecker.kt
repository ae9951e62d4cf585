/*
 * Answers whether a device capability is supported, preferring lists from the remote configuration
 * and deferring to a DeviceCapabilityCache otherwise. Each query reloads the configuration through
 * loadCapabilityLists. That method takes V2 capability lists when present, converts V1 lists with
 * DeviceCapabilityMapper, and reports a Failure when neither is present or the fetch throws.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.CacheKind.CONFIGURATION
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationFetcher
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import com.sky.core.player.sdk.util.BuildPropProvider

@Instrumented
internal class RemoteDeviceCapabilityChecker(
    private val configCache: RemoteConfigurationFetcher,
    private val checker: DeviceCapabilityCache,
) : BaseDeviceMatcher(), DeviceCapabilityOverrideChecker {
    /**
     * The cache decides when loading fails or when the remote lists have no entry for this
     * capability type; otherwise the remote Feature is matched against the build properties.
     */
    override fun isCapabilitySupported(
        capabilityType: DeviceCapabilityType,
        buildPropProvider: BuildPropProvider
    ): Boolean = when (val result = loadCapabilityLists()) {
        is CapabilityResult.Success -> {
            if (result.capabilities.features.containsKey(capabilityType)) {
                matchesFeature(result.capabilities.features[capabilityType], buildPropProvider)
            } else {
                checker.isCapabilitySupported(capabilityType, buildPropProvider)
            }
        }

        is CapabilityResult.Failure -> {
            checker.isCapabilitySupported(capabilityType, buildPropProvider)
        }
    }

    private fun loadCapabilityLists(): CapabilityResult {
        // Only RemoteConfigurationException, including one rethrown by getValue, becomes a
        // Failure; any other exception reaches the caller.
        try {
            val remoteConfig = configCache.getConfigurationResult().getValue()

            return when {
                remoteConfig.mobileCapabilitiesV2 != null -> {
                    CapabilityResult.Success(remoteConfig.mobileCapabilitiesV2, CONFIGURATION)
                }
                remoteConfig.mobileCapabilities != null -> {
                    // V1 lists carry no schema of their own, so schema is fixed at 1 and the
                    // timestamp is taken from the configuration's timestamp.
                    val v1Configuration = DeviceCapabilityLists(
                        schema = 1,
                        timestamp = remoteConfig.timestamp.time,
                        capabilities = remoteConfig.mobileCapabilities,
                    )
                    val v2Configuration = DeviceCapabilityMapper.mapConfiguration(v1Configuration)
                    CapabilityResult.Success(v2Configuration, CONFIGURATION)
                }
                else -> {
                    CapabilityResult.Failure(
                        IllegalStateException("No device capabilities in configuration"),
                        CONFIGURATION,
                    )
                }
            }
        } catch (rce: RemoteConfigurationException) {
            return CapabilityResult.Failure(rce, CONFIGURATION)
        }
    }

    /**
     * The fetched configuration, or the exception its fetch failed with.
     */
    private fun Pair<RemoteConfiguration, RemoteConfigurationException?>.getValue(): RemoteConfiguration =
        second?.let { throw it } ?: first
}
