/*
 * Starts each prefetch as a coroutine in the given scope, builds it through the factory and hands
 * back a handle that wraps its Job; release cancels that Job. All prefetches share one
 * single-permit semaphore, which makes their downloads run one at a time. A prefetch asks for the
 * permit through the suspending callback in its args and gets back a conflated channel, and
 * closing that channel returns the permit. Work done before the download is not gated by the
 * permit, so that part runs concurrently.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.util.PrefetchDebugLabel
import com.sky.core.player.sdk.util.toCoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import logging.LogTag
import logging.create
import logging.logD

internal class PrefetchManagerImpl(
    private val prefetchScope: CoroutineScope,
    private val prefetchFactory: (PrefetchArgs) -> Prefetch
) : PrefetchManager {

    private val className = PrefetchManagerImpl::class.java.simpleName
    private val logTag = LogTag.create(this, className)

    // Only one prefetch may download at a time
    private val downloadPermits = Semaphore(1)

    /**
     * Suspends until the single permit is free. The returned AutoCloseable gives the permit back,
     * so every acquisition must be closed or all later downloads wait.
     */
    private suspend fun getDownloadPermit(prefetchDebugLabel: PrefetchDebugLabel?): AutoCloseable {
        downloadPermits.acquire()
        logD(logTag) { "download permit acquired for prefetch '${prefetchDebugLabel?.label}'" }
        return AutoCloseable {
            releaseDownloadPermit(prefetchDebugLabel)
        }
    }

    private fun releaseDownloadPermit(prefetchDebugLabel: PrefetchDebugLabel?) {
        logD(logTag) { "download permit released for prefetch '${prefetchDebugLabel?.label}'" }
        downloadPermits.release()
    }

    override fun prefetch(
        params: PrefetchParams
    ): PrefetchHandle {
        // launch returns at once, so prefetch never suspends, and the coroutine is named after the
        // debug label.
        val job = prefetchScope.launch(
            context = params.debugLabel.toCoroutineName("prefetch"),
            block = {
                val args = PrefetchArgs(params) {
                    // The permit is requested lazily by the prefetch itself, so work before the
                    // download runs in parallel and only the download is serialised.
                    // Closing the returned channel hands the permit back.
                    val permit = getDownloadPermit(params.debugLabel)
                    // The permit is returned only through invokeOnClose, so a prefetch that never
                    // closes or cancels this channel keeps the permit.
                    Channel<Unit>(Channel.CONFLATED).apply { invokeOnClose { permit.close() } }
                }
                val coroutine = prefetchFactory.invoke(args)
                coroutine.execute()
            }
        )

        return createHandle(job).also {
            logD(logTag) { "start '${params.debugLabel?.label}' -> $it" }
        }
    }

    override fun release(
        prefetchHandle: PrefetchHandle
    ) {
        logD(logTag) { "stop($prefetchHandle)" }

        // A handle from any other PrefetchManager fails with IllegalArgumentException before
        // anything is cancelled, and cancelling a Job that has already finished does nothing.
        require(prefetchHandle is JobBasedPrefetchHandle) {
            "Attempted to stop a prefetch using an illegal prefetch handle ($prefetchHandle)"
        }.also {
            prefetchHandle.prefetchJob.cancel()
        }
    }

    private fun createHandle(
        job: Job
    ): PrefetchHandle =
        JobBasedPrefetchHandle(prefetchJob = job)

    /**
     * Because this is a data class, two handles that wrap the same Job compare equal.
     */
    private data class JobBasedPrefetchHandle(val prefetchJob: Job) : PrefetchHandle

    private companion object
}
