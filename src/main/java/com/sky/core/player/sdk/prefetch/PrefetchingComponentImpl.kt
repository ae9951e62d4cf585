/*
 * Prefetches a playout from a bookmark for a fixed duration by delegating to a PrefetchManager,
 * then logs each result before relaying it to the caller. start passes the stored playout,
 * bookmark and duration to the manager, wrapped in a callback that logs Completed, Failed or
 * PrefetchedItemReady; stop sets a shared flag, then forces the manager to shut down.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.cvLogger.CvLog
import java.util.concurrent.atomic.AtomicBoolean

class PrefetchingComponentImpl(
    private val playoutResponse: PlayoutResponse,
    private val bookmarkMs: Long,
    private val cacheDurationFromBookmarkMs: Long,
    private val prefetchManager: PrefetchManager
) : PrefetchingComponent {

    private val tag = this::class.java.simpleName

    /**
     * Atomic so that the write in stop() is seen by the manager's callback, whichever thread runs
     * it.
     */
    private val hasBeenStopped = AtomicBoolean(false)

    override fun start(
        prefetchEventListener: PrefetchEventListener?,
        callback: (PrefetchResponse) -> Unit
    ) {
        prefetchManager.start(
            playoutResponse = playoutResponse,
            bookmarkMs = bookmarkMs,
            durationMs = cacheDurationFromBookmarkMs,
            prefetchEventListener = prefetchEventListener,
            callback = { response ->
                when (response) {
                    is PrefetchResponse.Completed -> {
                        CvLog.i(tag) { "Prefetch Completed" }
                    }
                    is PrefetchResponse.Failed -> {
                        CvLog.e(tag, response.exception) { "Prefetch Failed" }
                    }
                    is PrefetchResponse.PrefetchedItemReady -> {
                        CvLog.i(tag) { "Prefetched item is ready" }
                    }
                }

                // Results arriving after stop() are not forwarded
                if (hasBeenStopped.get().not()) {
                    callback(response)
                }
            }
        )
    }

    override fun stop() {
        // Set before the shutdown so that a result the manager delivers while stopping is still
        // dropped.
        hasBeenStopped.set(true)
        prefetchManager.stop(forceShutDown = true)
    }

    companion object {

        /**
         * 5 * 60 * 1000 gives 300000 ms.
         */
        const val PREFETCH_CACHE_EXPIRY_MS = 5 * 60 * 1000L;  // 5 minutes
        const val PREFETCH_CACHE_DURATION_MS = 10 * 1000L

        const val PRE_BOOKMARK_PADDING_MS = 10 * 1000L;
    }
}
