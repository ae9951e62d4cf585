/*
 * Starts prefetching with an optional listener, reporting each PrefetchState through the callback;
 * stop is declared alongside.
 */
package com.sky.core.player.sdk.prefetch

interface PrefetchingComponent {
    fun startPrefetching(
        prefetchEventListener: PrefetchListener?,
        callback: (PrefetchState) -> Unit
    )

    fun stop()
}
