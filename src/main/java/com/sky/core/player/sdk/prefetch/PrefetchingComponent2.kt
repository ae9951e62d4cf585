/*
 * Runs one prefetch for a playout response. startPrefetching packs the constructor values, the
 * listener and the subscription list into PrefetchParams, hands them to prefetchManager and keeps
 * the returned handle; stop releases that handle. The onComplete wrapper logs every result but
 * forwards it only until stop sets the stopped flag, which is never cleared. subscribe adds to the
 * same list object that startPrefetching passes in the params.
 */
package com.sky.core.player.sdk.prefetch

import com.comcast.helio.subscription.Event
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.CoroutineLabel
import java.util.concurrent.atomic.AtomicBoolean
import logging.log
import logging.loggerFor
import app.playback.quality.PlaybackConstraint
import app.player3.LogLevel.ERROR
import app.player3.LogLevel.INFO
import app.playout.PlayoutResponse

internal class PrefetchingComponent2(
    private val playoutResponse: PlayoutResponse,
    private val bookmarkMs: Long,
    private val cacheDurationFromBookmarkMs: Long,
    private val prefetchManager: PrefetchManager,
    private val minPlaybackConstraint: PlaybackConstraint?,
    private val capabilities: Capabilities,
    private val enableAudioTrackFiltering: Boolean,
    private val prefetchDebugLabel: CoroutineLabel?,
): PrefetchEventSource {

    /**
     * Null when no debug label was given, since withName is reached through a safe call.
     */
    private val label = prefetchDebugLabel?.withName("PrefetchingComponent")
    private val logger = loggerFor(label)

    private var activeRequest: PrefetchHandle? = null

    private val stopped = AtomicBoolean(false)
    private val eventSubscriptions = mutableListOf<Pair<Class<out Event>, (Event) -> Unit>>()

    override fun startPrefetching(
        prefetchEventListener: PrefetchEventListener?,
        onComplete: (result: PrefetchState) -> Unit
    ) {
        val args = PrefetchParams(
            playoutResponse = playoutResponse,
            bookmarkMs = bookmarkMs,
            cacheDurationMs = cacheDurationFromBookmarkMs,
            prefetchEventListener = prefetchEventListener,
            minVideoConstraint = minPlaybackConstraint,
            enableAudioTrackFiltering = enableAudioTrackFiltering,
            capabilities = capabilities,
            eventSubscriptions = eventSubscriptions,
            onComplete = { result ->
                when (result) {
                    is PrefetchState.Completed -> {
                        log(INFO, logger, "Prefetch Completed")
                    }
                    is PrefetchState.Failed -> {
                        log(ERROR, logger,"Prefetch Failed", result.exception)
                    }
                    is PrefetchState.PrefetchedItemReady -> {
                        log(INFO, logger,"Prefetched item is ready")
                    }
                }
                if (!stopped.get()) {
                    onComplete.invoke(result)
                }
            },
            prefetchDebugLabel = prefetchDebugLabel,
        )
        activeRequest = prefetchManager.prefetch(args)
    }

    /**
     * The cast is unchecked, so a stored subscription is only sound when it is called with events
     * of its registered eventType.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Event> subscribe(
        eventType: Class<T>,
        subscription: (T) -> Unit
    ) {
        eventSubscriptions.add(eventType to (subscription as (Event) -> Unit))
    }

    override fun stop() {
        // Set before releasing, so any result raised during release is dropped.
        stopped.set(true)
        activeRequest?.let {
            prefetchManager.release(it)
        }
        // Cleared so that a second stop call releases nothing.
        activeRequest = null
    }

    private companion object {
    }
}
