package com.sky.core.player.sdk.common

import kotlinx.serialization.Serializable

/**
 * The schema 1 (V1) device capability configuration: for each capability type, one list of
 * devices and how that list is applied. DeviceCapabilityMapper turns it into the V2 form.
 */
@Serializable
data class DeviceCapabilityLists(
    val schema: Int,
    val timestamp: Long,
    val capabilities: Map<@Serializable(with = DeviceCapabilityTypeSerialiser::class) DeviceCapabilityType, DeviceCapability>,
)

/**
 * A V1 capability entry: [type] says whether [devices] are the only ones allowed or the ones
 * denied, or whether every device is allowed or denied.
 */
@Serializable
data class DeviceCapability(
    val type: DeviceCapabilityListType,
    val devices: List<DeviceInfo> = emptyList(),
)

@Serializable
enum class DeviceCapabilityListType {
    ALLOW,
    ALLOW_ALL,
    DENY,
    DENY_ALL,
}

/**
 * Identifies a capability configuration; of two lists, the one with the later timestamp is the
 * newer version.
 */
@Serializable
data class Metadata(
    val schema: Int,
    val timestamp: Long,
) {
    fun version(): Long = timestamp
}
