/*
 * Deduplicates concurrent suspending requests by key. The first request for a key starts an async
 * job in the given scope and stores its Deferred. Later requests for that key await the same
 * Deferred until the job removes its own entry on finishing. pendingRequests is also the lock for
 * the map and for idle actions, which run once the map empties. close() takes effect once,
 * cancelling the jobs pending at that moment, and later requests return null at once.
 */
package com.sky.core.player.sdk.thumbnails

import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.measureTime

// Selects the request executor that logs how long each request took
private const val MEASURE_REQUEST_TIME = false

internal open class SharedAccessLogicImpl<K, V>(
    private val scope: CoroutineScope,
) : SharedAccessLogic<K, V> {

    private val tag = resolveTag(this, null)

    /**
     * Open so subclasses can log under their own tag.
     */
    internal open val logTag: String get() = tag

    /**
     * Insertion order means onBeforeRequest sees pending keys oldest first.
     */
    private val pendingRequests = linkedMapOf<K, Deferred<V?>>()
    private val closed = AtomicBoolean()

    /**
     * With the flag off, the block is just called. With it on, the block is timed with measureTime
     * and the key and duration are logged at VERBOSE.
     */
    private val requestExecutor: suspend (K, suspend () -> V?) -> V? =
        if (MEASURE_REQUEST_TIME) {
            { key, block ->
                var result: V? = null
                val duration = measureTime {
                    result = block()
                }
                val level = LogLevel.VERBOSE
                check(level != LogLevel.NONE) {
                    "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
                }
                if (CvsdkLog.isLoggable(level)) {
                    CvsdkLog.logger.log(logTag, level.priority, "Time taken for $key: $duration", null)
                }
                result
            }
        } else {
            { _, block -> block() }
        }

    /**
     * Called under the lock with the live map, only when a key has no pending job and just before
     * a new job is added.
     */
    open fun onBeforeRequest(pendingRequests: LinkedHashMap<K, Deferred<V?>>) {}

    /**
     * Called under the lock, only when a finishing job removed its own entry.
     */
    open fun onRequestCompleted() {}

    /**
     * Called once, after the pending jobs have been cancelled.
     */
    open fun onClosed() {}

    /** Actions waiting for the last pending request to complete. */
    private val idleActions = mutableListOf<() -> Unit>()

    /** True once [close] has run. */
    fun isClosed(): Boolean = closed.get()

    /** Runs [action] at once when no request is pending, else once the last pending one completes. */
    fun runWhenIdle(action: () -> Unit) {
        // The check and the enqueue share one lock. Otherwise an action could be added just after
        // the last job drained the list and never run.
        val runNow = synchronized(pendingRequests) {
            pendingRequests.isEmpty().also { idle -> if (!idle) idleActions += action }
        }
        if (runNow) action()
    }

    private fun takeIdleActions(): List<() -> Unit> = synchronized(pendingRequests) {
        // Returns nothing while jobs remain. Clearing the list ensures each action runs once.
        if (pendingRequests.isEmpty()) idleActions.toList().also { idleActions.clear() } else emptyList()
    }

    override suspend fun request(key: K, block: suspend () -> V?): V? {
        if (closed.get()) {
            val level = LogLevel.WARN
            check(level != LogLevel.NONE) {
                "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
            }
            if (CvsdkLog.isLoggable(level)) {
                CvsdkLog.logger.log(
                    logTag,
                    level.priority,
                    "Failed to add request of key $key because shared access logic has been closed",
                    null,
                )
            }
            return null
        }
        // Concurrent requests for the same key share a single pending job
        val pendingRequest = synchronized(pendingRequests) {
            // For example, if two callers request key "a" while its job runs, the second finds the
            // stored Deferred and both get the same result.
            pendingRequests[key] ?: run {
                onBeforeRequest(pendingRequests)
                // The job's finally block takes the same lock, so when it runs on another thread
                // it waits until job is set and the entry is stored.
                var job: Deferred<V?>? = null
                val await = scope.async {
                    try {
                        requestExecutor(key, block)
                    } finally {
                        // Only drop the entry if it still belongs to this job
                        synchronized(pendingRequests) {
                            if (pendingRequests[key] == job) {
                                pendingRequests.remove(key)
                                onRequestCompleted()
                            }
                        }
                        // Runs outside the lock and inside finally, so it also happens when the
                        // block throws or is cancelled.
                        takeIdleActions().forEach { it() }
                    }
                }
                job = await
                pendingRequests[key] = await
                await
            }
        }

        // await rethrows the block's exception, or cancellation, to every caller sharing this job.
        return pendingRequest.await()
    }

    override fun close() {
        // compareAndSet makes repeat calls do nothing.
        if (closed.compareAndSet(false, true)) {
            synchronized(pendingRequests) {
                // Jobs are copied under the lock and cancelled outside it. Each job then removes
                // its own entry when it ends.
                pendingRequests.values.toList()
            }.forEach {
                it.cancel()
            }
            onClosed()
        }
    }

}
