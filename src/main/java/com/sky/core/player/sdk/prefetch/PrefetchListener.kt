/*
 * Callback interface receiving prefetch state changes and an integer progress for each named item.
 */
package com.sky.core.player.sdk.prefetch

interface PrefetchListener {
    fun onStateChanged(prefetchState: PrefetchStatus)
    fun onProgress(item: String, progress: Int)
}
