/*
 * Groups advertising settings, timeouts and optional providers into one value of read-only
 * properties.
 */
package com.sky.core.player.sdk.addon

import adbreak.policy.AdBreakPolicyConfiguration

/**
 * Only preferredMediaType and strategyProvider have no default, so every caller must supply them,
 * while the three timeouts fall back to shared constants.
 */
data class AdvertisingConfiguration(
    val vacUrl: String? = null,
    val preferredMediaType: String,
    val strategyProvider: AdvertisingStrategyProvider,
    val vacTimeout: Long = DefaultAdvertisingConfigurationTimeOuts.VAC_DEFAULT_TIMEOUT,
    val freewheelBootstrapTimeout: Long = DefaultAdvertisingConfigurationTimeOuts.FW_BOOTSTRAP_DEFAULT_TIMEOUT,
    val freewheelImpressionTimeout: Long = DefaultAdvertisingConfigurationTimeOuts.FW_IMPRESSION_DEFAULT_TIMEOUT,
    val ssaiConfigurationProvider: SSAIConfigurationProvider? = null,
    val adBreakPolicyConfiguration: AdBreakPolicyConfiguration? = null
)
