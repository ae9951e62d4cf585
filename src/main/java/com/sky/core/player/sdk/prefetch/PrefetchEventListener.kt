package com.sky.core.player.sdk.prefetch

/**
 * Callbacks for state and progress; assetId may be null, so receivers must handle a progress
 * update without an asset.
 */
public interface PrefetchEventListener {
    /**
     * This method will be called whenever a [PrefetchState] is dispatched by prefetching player.
     */
    public fun onPrefetchStateChanged(newState: PrefetchState)

    /**
     * This method will be called whenever a [String] assetId and [Int] progress is dispatched by prefetching player.
     */
    public fun onProgressUpdate(assetId: String?, progress: Int)
}
