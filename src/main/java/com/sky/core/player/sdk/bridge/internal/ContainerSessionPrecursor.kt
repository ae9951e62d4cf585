/*
 * Builds, on a coroutine in the given scope, what a container session needs before playback: DRM
 * auth parameters taken from the load data, a playout response, an addon manager and, when
 * enabled, a prefetch. init() must run before initDeferred is read. The prefetch item is awaited
 * in a second deferred, so the init result can be returned while prefetching is still running. If
 * init fails after a prefetch has started, that prefetch is cancelled.
 */
package com.sky.core.player.sdk.bridge.internal

import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.bridge.api.js.data.CTVNativeLoadData
import com.sky.core.player.sdk.bridge.internal.drmauth.DrmAuthParams
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.prefetch.PrefetchResponse
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.prefetch.PrefetchingComponent
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Prepares the playout response, the addon manager and an optional prefetch for a container session.
 */
internal class ContainerSessionPrecursor(
    val loadData: CTVNativeLoadData,
    private val prefetchEnabled: Boolean,
    private val coreSdk: CoreSDK,
    private val addonManagerFactory: AddonManagerFactory,
    private val responseBuilder: PlayoutResponseBuilder,
    private val scope: ContextScope,
    private val eventEmitter: EventEmitter
) {

    /**
     * Keeps the component alongside its pending item, so the component can still be stopped once
     * the item is known.
     */
    data class Prefetch(val prefetchingComponent: PrefetchingComponent, val prefetchResult: Deferred<PrefetchedItem>)

    data class InitResult(
        val playoutResponse: PlayoutResponse,
        val playerAddonManager: PlayerAddonManager,
        val prefetch: Prefetch?,
        val drmAuthParams: DrmAuthParams?
    )

    /**
     * Reading this before init() throws, because it is lateinit.
     */
    lateinit var initDeferred: Deferred<InitResult>

    fun init() {

        /**
         * Declared outside the async block so the catch block can see a prefetch that had already
         * started when a later step threw.
         */
        var prefetch: Prefetch? = null

        initDeferred = scope.async {
            try {
                // This yields null when the DRM type is None or the headers are empty. A null
                // configuration passes the takeIf, because null?.drmType is not None, but then
                // becomes null at ?.headers.
                val drmAuthParams = loadData.drmConfiguration
                    .takeIf { it?.drmType != DrmType.None }
                    ?.headers
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { DrmAuthParams(it) }

                val playoutResponse = responseBuilder.buildPlayoutResponse()

                val playerAddonManager = addonManagerFactory(loadData)

                // Runs after the playout response is built, because the prefetch is created from
                // that response.
                prefetch = maybeStartPrefetching(playoutResponse)

                InitResult(
                    playoutResponse = playoutResponse,
                    playerAddonManager = playerAddonManager,
                    prefetch = prefetch,
                    drmAuthParams = drmAuthParams
                )
            } catch (e: Throwable) {
                // Cancels a prefetch that is still running. The component is stopped here only if
                // the item had already been delivered.
                prefetch?.let { started ->
                    started.prefetchResult.whenCompleted { started.prefetchingComponent.stop() }
                }

                // Rethrown so that anyone awaiting initDeferred receives the original failure.
                throw e
            }
        }
    }

    private suspend fun maybeStartPrefetching(response: PlayoutResponse): Prefetch? {
        return if (prefetchEnabled) {
            // Prefetching runs on the main thread.
            val prefetchingComponent = withContext(Dispatchers.Main) {
                coreSdk.prefetchStream(response, loadData.finalStartPositionMs)
            }

            // A separate async, so init does not wait for the prefetched item to arrive.
            val prefetchingDeferred = scope.async {
                withContext(Dispatchers.Main) {
                    startAndWaitForPrefetchedItem(prefetchingComponent)
                }
            }

            Prefetch(prefetchingComponent, prefetchingDeferred)
        } else {
            null
        }
    }

    private suspend fun startAndWaitForPrefetchedItem(prefetchingComponent: PrefetchingComponent): PrefetchedItem {
        // Bridges the callback-based component into a suspend call. Only ItemReady and Failed
        // resume the coroutine; Completed only emits an update event.
        return suspendCancellableCoroutine { continuation ->
            val hasCompleted = AtomicBoolean(false) // Guards against resuming the continuation more than once

            prefetchingComponent.start(null) { response ->
                when (response) {
                    is PrefetchResponse.PrefetchedItemReady -> {
                        // Stop the component if the continuation is cancelled before the item is delivered
                        if (hasCompleted.compareAndSet(false, true)) {
                            continuation.resume(response.item) {
                                prefetchingComponent.stop()
                            }
                        }
                    }

                    is PrefetchResponse.Failed -> {
                        // Resuming with the error makes awaiting prefetchResult throw it.
                        if (hasCompleted.compareAndSet(false, true)) continuation.resumeWithException(response.error)
                    }

                    is PrefetchResponse.Completed -> eventEmitter.emitUpdate(
                        "prefetchStageComplete",
                        PrefetchStage.EngineIdle.raw
                    )
                }
            }

            // Ensure prefetching component is properly stopped on coroutine cancellation
            continuation.invokeOnCancellation { prefetchingComponent.stop() }
        }
    }

    // Runs the action on the value of a successfully completed deferred; a running deferred is cancelled first.
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> Deferred<T>.whenCompleted(action: (T) -> Unit) {
        // For an already-completed deferred, the action runs only if it succeeded. A failed
        // deferred is ignored.
        if (isCompleted) {
            if (getCompletionExceptionOrNull() == null) {
                action(getCompleted())
            }
        } else {
            // After cancel, the completion cause is non-null unless the deferred finished first,
            // so the action runs only on success.
            cancel()
            invokeOnCompletion { cause ->
                if (cause == null) action(getCompleted())
            }
        }
    }
}
