/*
 * Wraps a capability load outcome: the loaded lists or the error, each tagged with its source.
 */
package com.sky.core.player.sdk.common

sealed class CapabilityLoadResult {
    data class Success(
        val capabilities: DeviceCapabilityListsV2,
        val source: CapabilitySource
    ) : CapabilityLoadResult()

    data class Failure(
        val error: Throwable,
        val source: CapabilitySource
    ) : CapabilityLoadResult()
}
