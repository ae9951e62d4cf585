/*
 * Routes precursor updates to the delegated session emitter: when prefetching is off each update
 * is emitted at once under a mutex, and while prefetching is on updates and prefetch stages are
 * queued instead. A later replayResponseQueue call drains the cached updates in arrival order and
 * records the startup states they carried. init sets the mode and must run before updates arrive
 * for the queuing to take effect.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.util.getMainExceptionHandler
import com.sky.core.player.sdk.util.safeUnlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.Deque
import java.util.LinkedList
import java.util.Queue

class PrecursorResponseDispatcherImpl(private val precursorSessionEmitter: PrecursorSessionEmitter,
                                      private val asyncCoroutineScope: CoroutineScope,
                                      coreInjector: DIAware,
                                      private val emitterMutex: Mutex = Mutex(),
                                      ) : PrecursorResponseDispatcher,
    PrecursorSessionEmitter by precursorSessionEmitter {

    /**
     * Starts false, so updates are emitted immediately until init enables prefetching.
     */
    private var prefetchEnabled: Boolean = false
    private val analyticsPrefetchStageQueue: Deque<PrefetchStage> by coreInjector.instance<Deque<PrefetchStage>>()
    private val precursorResponseQueue: Queue<PrecursorUpdate> by coreInjector.instance<Queue<PrecursorUpdate>>()

    /**
     * Filled only by replayResponseQueue and exposed through getPendingRequests.
     */
    private val replayQueue: Queue<StartupStage> = LinkedList<StartupStage>()

    override fun getResponseFlow() = precursorSessionEmitter.emitterFlow()
    override fun getPrefetchStages() = analyticsPrefetchStageQueue
    override fun getPendingRequests() = replayQueue

    override fun clearPending() {
        precursorResponseQueue.clear()
        emitterMutex.safeUnlock()
    }

    override fun hasPendingResponse() = precursorResponseQueue.isNotEmpty()

    override fun emitOrCache(precursorSessionResponse: PrecursorUpdate) {
        when (prefetchEnabled) {
            false -> {
                // UNDISPATCHED runs the coroutine on the caller's thread up to its first
                // suspension, so the lock attempt starts before emitOrCache returns; the lock is
                // owned by this coroutine.
                coroutineScope.launch(context = getMainExceptionHandler(), start = CoroutineStart.UNDISPATCHED) {
                    emitterMutex.lock(this)
                    emitResponse(precursorSessionResponse)
                    emitterMutex.safeUnlock(this)
                }
                return
            }
            true -> {}
        }
        // While prefetching, responses are cached until they are replayed
        precursorResponseQueue.offer(precursorSessionResponse)
    }

    /**
     * Stages passed in while prefetching is off are dropped, not queued.
     */
    override fun addStage(stage: PrefetchStage) {
        when (prefetchEnabled) {
            false -> return
            true -> {}
        }
        analyticsPrefetchStageQueue.offer(stage)
    }

    override suspend fun emitResponse(precursorSessionResponse: PrecursorUpdate) {
        precursorSessionEmitter.emitResponse(precursorSessionResponse)
    }

    override suspend fun replayResponseQueue() {
        // Drains in FIFO order: cached [state update S, other update U] emits S then U, and only
        // S's state goes into replayQueue.
        while (precursorResponseQueue.isNotEmpty()) {
            val update = precursorResponseQueue.remove()
            emitResponse(update)
            if (update is PrecursorUpdate.PrecursorSessionStateUpdate) {
                replayQueue.offer(update.state)
            }
        }
        emitterMutex.safeUnlock()
    }

    override fun init(prefetchSession: Boolean) {
        // Only a switch from prefetching to not prefetching calls safeUnlock, and it does so
        // before the flag changes.
        if (prefetchEnabled && !prefetchSession) {
            emitterMutex.safeUnlock()
        }
        prefetchEnabled = prefetchSession
    }

    private val coroutineScope: CoroutineScope
        get() = asyncCoroutineScope
}
