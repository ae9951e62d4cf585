package com.sky.core.player.sdk.prefetch

/**
 * Represents the response after a prefetch operation
 */
public sealed class PrefetchResponse {
    /**
     * Dispatched when [PrefetchedItem] is available
     */
    public data class PrefetchedItemReady(val prefetchedItem: PrefetchedItem) : PrefetchResponse()

    /**
     * Dispatched when the prefetch operation has completed
     */
    public data class Completed(val prefetchedItem: PrefetchedItem) : PrefetchResponse()

    /**
     * Dispatched when the prefetch operation failed
     */
    public data class Failed(val exception: Throwable) : PrefetchResponse()
}
