/*
 * Outcomes a prefetch can report: an item ready, completion with its identifier, or failure
 * carrying the error.
 */
package com.sky.core.player.sdk.prefetch

sealed class PrefetchState {
    data class PrefetchedItemReady(val prefetchedItem: PrefetchIdentifier) : PrefetchState()
    data class Completed(val prefetchedItem: PrefetchIdentifier) : PrefetchState()
    data class Failed(val exception: Throwable) : PrefetchState()
}
