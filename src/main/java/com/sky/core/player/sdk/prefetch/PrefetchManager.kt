/*
 * Starts prefetches from parameters; release takes back the handle that prefetch returned.
 */
package com.sky.core.player.sdk.prefetch

interface PrefetchManager {
    fun prefetch(params: PrefetchParams): PrefetchHandle

    fun release(prefetchHandle: PrefetchHandle)
}
