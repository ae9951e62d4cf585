/*
 * Carries the outcome of a device capability lookup as either the capability lists or the error,
 * each tagged with its CacheKind source.
 */
package com.sky.core.player.sdk.common

sealed class CapabilityResult {
    data class Success(
        val capabilities: DeviceCapabilityListsV2,
        val source: CacheKind
    ) : CapabilityResult()

    data class Failure(
        val error: Throwable,
        val source: CacheKind
    ) : CapabilityResult()
}
