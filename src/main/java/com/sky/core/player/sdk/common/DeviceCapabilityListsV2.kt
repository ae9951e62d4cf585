package com.sky.core.player.sdk.common

import kotlinx.serialization.Serializable

/**
 * Top-level data class representing the entire device capabilities v2 configuration.
 */
@Serializable
data class DeviceCapabilityListsV2(
    val metadata: Metadata,
    val features: Map<@Serializable(with = DeviceCapabilityTypeSerialiser::class) DeviceCapabilityType, Feature>,
)
