/*
 * Sealed set of four singleton states, so a when over them needs no else branch.
 */
package com.sky.core.player.sdk.downloads.internal.state

internal sealed interface MemoryCacheStatus {
    data object Error: MemoryCacheStatus
    data object Preparing: MemoryCacheStatus
    data object Empty: MemoryCacheStatus
    data object Ready: MemoryCacheStatus
}
