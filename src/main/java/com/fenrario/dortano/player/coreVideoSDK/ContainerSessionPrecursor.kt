/*
 * Prepares playback for one load by building a playout response, creating a player add-on manager
 * and, when prefetching is requested, starting a stream prefetch, all inside one background task
 * exposed as initResult. init must be called before initResult is non-null, and dispose cancels
 * that task or, if it already finished normally, stops any prefetch it started. The prefetch
 * result is a separate task that waits on the main thread for the prefetching component's
 * completion or failure message.
 */
package com.fenrario.dortano.player.coreVideoSDK

import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.fenrario.dortano.util.CoroutineUtils
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.prefetch.PrefetchingComponent
import events.EventEmitter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import prefetch.PrefetchCompleted
import prefetch.PrefetchEngineIdle
import prefetch.PrefetchFailed
import prefetch.PrefetchResult

internal class ContainerSessionPrecursor(
    val loadData: CTVNativeLoadData,
    private val isPrefetch: Boolean,
    private val cvsdkInstance: CoreSDK,
    private val playerAddonManagerFactory: (CTVNativeLoadData) -> PlayerAddonManager,
    private val playoutResponseBuilder: PlayoutResponseBuilder,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val eventEmitter: EventEmitter
) {
    data class InitResult(
        val playoutResponse: PlayoutResponse,
        val playerAddonManager: PlayerAddonManager,
        val prefetch: Prefetch?
    )

    data class Prefetch(
        val prefetchingComponent: PrefetchingComponent,
        val prefetchResult: Deferred<PrefetchResult>
    )

    /**
     * Null until init runs and again after dispose; callers await it to get the playout response,
     * add-on manager and optional prefetch.
     */
    var initResult: Deferred<InitResult>? = null
        private set

    fun dispose() {
        // If init already failed, nothing is cleaned up here, because the failure path in init
        // disposes its own prefetch.
        initResult?.let { it.cancelOrRunIfCompletedNormally { result -> dispose(result) } }
        initResult = null
    }

    // Runs the clean-up only once the task has finished without error; an unfinished task is cancelled first.
    private fun <T> Deferred<T>.cancelOrRunIfCompletedNormally(cleanUpAfterNormalCompletion: (T) -> Unit) {
        if (isCompleted) {
            if (getCompletionExceptionOrNull() == null)
                cleanUpAfterNormalCompletion(getCompleted())
        } else {
            cancel()
            // Runs after the cancelled task ends; err is null only when the body returned a value
            // before cancellation took effect, so clean-up runs for that value and is skipped for
            // a CancellationException.
            invokeOnCompletion { err ->
                if (err == null)
                    cleanUpAfterNormalCompletion(getCompleted())
            }
        }
    }

    fun init() {
        var prefetch: Prefetch? = null
        initResult = newAsyncTask {
            try {
                val playoutResponse = playoutResponseBuilder.create()
                val playerAddonManager: PlayerAddonManager = playerAddonManagerFactory(loadData)
                prefetch = maybeStartPrefetching(playoutResponse)
                InitResult(playoutResponse, playerAddonManager, prefetch)
            } catch (ex: Throwable) {
                // Stops a prefetch that was already started before the failure, then rethrows so
                // initResult completes exceptionally.
                prefetch?.let(::dispose)
                throw ex
            }
        }
    }

    private fun dispose(result: InitResult) {
        result.prefetch?.let(::dispose)
    }

    /**
     * An unfinished prefetch wait is cancelled, and its cancellation handler stops the component;
     * a finished successful one is stopped directly.
     */
    private fun dispose(prefetch: Prefetch) {
        prefetch.prefetchResult.cancelOrRunIfCompletedNormally {
            prefetch.prefetchingComponent.stop()
        }
    }

    private suspend fun maybeStartPrefetching(playoutResponse: PlayoutResponse): Prefetch? =
        if (isPrefetch) {
            // Both creating and starting the prefetching component happen on the main dispatcher,
            // while the rest of init runs on the injected dispatcher.
            val prefetchingComponent = withContext(Dispatchers.Main) {
                cvsdkInstance.prefetchStream(playoutResponse, loadData.finalStartPositionMs)
            }
            val prefetchResult = newAsyncTask {
                withContext(Dispatchers.Main) {
                    startAndWaitForPrefetchedItem(prefetchingComponent)
                }
            }
            Prefetch(prefetchingComponent, prefetchResult)
        } else
            null

    private fun <T> newAsyncTask(body: suspend () -> T): Deferred<T> {
        val coroutineScope = CoroutineUtils.createNewSafetyScope()
        // Each task gets a scope from CoroutineUtils.createNewSafetyScope and runs on the injected
        // dispatcher, which defaults to IO.
        return coroutineScope.async(dispatcher) { body() }
    }

    private suspend fun startAndWaitForPrefetchedItem(prefetchingComponent: PrefetchingComponent): PrefetchResult {
        return suspendCancellableCoroutine { continuation ->
            val isResumed = AtomicBoolean(false)
            prefetchingComponent.a(null) { message ->
                when (message) {
                    is PrefetchCompleted -> {
                        // Only the first completed or failed message resumes the continuation,
                        // because a second resume would throw; later terminal messages are
                        // ignored.
                        if (isResumed.compareAndSet(false, true)) {
                            // If the coroutine is cancelled before this resumed value is
                            // delivered, the component is stopped.
                            continuation.resume(message.result) {
                                prefetchingComponent.stop()
                            }
                        }
                    }
                    is PrefetchFailed -> {
                        if (isResumed.compareAndSet(false, true)) {
                            continuation.resumeWithException(message.error)
                        }
                    }
                    is PrefetchEngineIdle -> {
                        // Engine-idle messages only emit a stage event and leave the wait pending.
                        eventEmitter.emit("prefetchStageComplete", PrefetchStage.EngineIdle.raw)
                    }
                }
            }
            continuation.invokeOnCancellation {
                prefetchingComponent.stop()
            }
        }
    }
}
