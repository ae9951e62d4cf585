package com.sky.core.player.sdk.prefetch

/**
 * Interface to control prefetching of any media
 */
interface PrefetchingController {

    /**
     * Get the state of this prefetching session
     */
    val state: PrefetchState;

    /**
     * Pause the prefetching call
     */
    fun pause()

    /**
     * Resume the prefetching call
     */
    fun resume()

    /**
     * Release any resources held by this prefetching call
     */
    fun release()
}
