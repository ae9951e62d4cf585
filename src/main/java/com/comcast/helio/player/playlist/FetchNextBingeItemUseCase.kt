/*
 * Keeps a queue of media items and preloads only its head. preload() gives each new item a source
 * from the stored preload factory, records it in mediaItemMap and appends a holder to
 * pendingHolders. The inner DebugEventListener reports each source's callbacks to the
 * PreloadListener; when a source finishes, expires or is told to stop, onPreloadCompleted drops
 * the head on the main thread and starts the next one. createPreloadMediaSourceFactory() must run
 * once before any new item is preloaded, and after release() every continue check answers false.
 */
package com.comcast.helio.player.playlist

import android.os.Looper
import androidx.media3.exoplayer.RendererCapabilitiesList
import b4.t0_2
import b5.z_2
import d5.b_2
import d5.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.createLogTag
import app.player.media.MediaSourceHolder
import x4.d0_2
import y3.r_2
import androidx.media3.exoplayer.source.preload.PreloadException
import z4.h_2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FetchNextBingeItemUseCase(
    private val mediaSourceFactory: d0_2.a_2,
    rendererCapabilitiesListFactory: RendererCapabilitiesList.Factory,
    private val allocator: b_2,
) {
    /**
     * Set by setListener; while it is null every notification is skipped.
     */
    private var listener: PreloadListener? = null
    private val mediaSourceLock = ReentrantLock()
    private val positionLock = ReentrantLock()
    private val pendingHolders = ArrayDeque<MediaSourceHolder>()
    private val mediaItemMap = ConcurrentHashMap<r_2, MediaSourceHolder>()
    /**
     * The counter is bumped when the logger is first used, so each instance gets its own number
     * starting at 1.
     */
    private val logger by lazy { createLogTag(this, "HelioPreloadManager#${counter.getAndIncrement()}") }
    private val rendererCapabilitiesList = rendererCapabilitiesListFactory.createRendererCapabilitiesList()
    /**
     * Volatile so the write in release() is seen by the continue checks in DebugEventListener
     * without a lock.
     */
    @Volatile private var released = false

    // Preload duration of the holder that is currently being preloaded
    private var pendingPositionUs: Long? = null
    /**
     * Null until createPreloadMediaSourceFactory() runs; preloading a new item throws
     * IllegalStateException while it is null.
     */
    private var preloadMediaSourceFactory: h_2.b_2? = null

    /**
     * Returns null for items never preloaded or already removed.
     */
    fun getMediaSource(mediaItem: r_2): d0_2? {
        return mediaItemMap[mediaItem]?.source
    }

    fun preload(
        mediaItem: r_2,
        preloadDurationMs: Long,
        // unset start position
        startPositionsUs: Long = -9223372036854775807L,
    ) {
        // A zero or negative duration throws IllegalArgumentException, so promoteNextHolder
        // normally takes its start branch.
        require(preloadDurationMs > 0L)

        val existingHolder = mediaItemMap[mediaItem]
        // A known item keeps its source and gets a copied holder with the new duration and start;
        // the flag is true only when the duration shrinks, e.g. 10000 to 4000 ms, so addHolder
        // calls j0 on the source before queuing it again.
        val (mediaSourceHolder, clearExceededDataFromTargetPreloadStatus) = if (existingHolder != null) {
            val oldDurationMs = existingHolder.preloadDurationMs
            val request = existingHolder.copy(
                preloadDurationMs = preloadDurationMs,
                startPositionsUs = startPositionsUs,
            )
            request to (oldDurationMs > request.preloadDurationMs)
        } else {
            // The source from mediaSourceFactory is wrapped by the preload factory's i.
            val mediaSource = checkNotNull(preloadMediaSourceFactory) {
                "HelioPreloadManager: createPreloadMediaSourceFactory() must be called " +
                    "before preloading items"
            }
                .i(mediaSourceFactory.e(mediaItem))
            MediaSourceHolder(mediaSource, preloadDurationMs, startPositionsUs) to false
        }

        // Stored before queuing so findMediaItem can map the source back to this item in later
        // callbacks.
        mediaItemMap[mediaItem] = mediaSourceHolder
        addHolder(mediaSourceHolder, clearExceededDataFromTargetPreloadStatus)
    }

    fun remove(mediaItem: r_2): Boolean {
        // An unknown item returns false and leaves the queue untouched.
        val mediaSourceHolder = mediaItemMap.remove(mediaItem) ?: return false
        // Every queued holder sharing this source is dropped, and the same lock captures whether
        // it was at the head.
        val wasHead = mediaSourceLock.withLock {
            val head = pendingHolders.firstOrNull()?.source == mediaSourceHolder.source
            pendingHolders.removeAll { it.source == mediaSourceHolder.source }
            head
        }
        releaseMediaSource(mediaSourceHolder.source)
        // Only removing the head frees the preload slot: the pending value is cleared and the new
        // head, if any, is started.
        if (wasHead) {
            setPendingPositionUs(null)
            getCurrentHolder()?.let { promoteNextHolder(it) }
        }
        return true
    }

    fun createPreloadMediaSourceFactory(
        trackSelector: z_2,
        bandwidthMeter: f_2,
        preloadLooper: Looper,
    ): h_2.b_2 {
        // A second call throws IllegalStateException, so the stored factory and its listener are
        // set once.
        check(preloadMediaSourceFactory == null) {
            "HelioPreloadManager: createPreloadMediaSourceFactory() has already been called"
        }
        return h_2.b_2(
            mediaSourceFactory,
            DebugEventListener(),
            trackSelector,
            bandwidthMeter,
            rendererCapabilitiesList.rendererCapabilities,
            allocator,
            preloadLooper,
        ).also {
            preloadMediaSourceFactory = it
        }
    }

    fun release() {
        logger.info("release")
        // Set before sources are released so callbacks arriving during teardown stop instead of
        // continuing.
        released = true
        releaseAll()
        rendererCapabilitiesList.release()
    }

    private fun releaseAll() {
        // Every tracked source gets p0, then the map, queue and pending value are emptied.
        mediaItemMap.values.forEach { releaseMediaSource(it.source) }
        mediaItemMap.clear()
        mediaSourceLock.withLock { pendingHolders.clear() }
        setPendingPositionUs(null)
    }

    private fun onPreloadCompleted(mediaSource: h_2) {
        // Runs on the main dispatcher; the head check ignores signals for a source that is no
        // longer the head, so stale or repeated callbacks never advance the queue twice.
        CoroutineScope(Dispatchers.Main).launch {
            if (getCurrentHolder()?.source != mediaSource) return@launch

            mediaSourceLock.withLock { pendingHolders.removeFirst() }
            setPendingPositionUs(null)
            getCurrentHolder()?.let { promoteNextHolder(it) }
        }
    }

    fun setListener(listener: PreloadListener) {
        this.listener = listener
    }

    /**
     * The holder goes to the tail; promoteNextHolder starts it only if it is now the head,
     * otherwise it waits for earlier items to finish.
     */
    private fun addHolder(
        mediaSourceHolder: MediaSourceHolder,
        clearExceededDataFromTargetPreloadStatus: Boolean,
    ) {
        if (clearExceededDataFromTargetPreloadStatus) releaseSource(mediaSourceHolder.source)
        mediaSourceLock.withLock { pendingHolders.add(mediaSourceHolder) }
        promoteNextHolder(mediaSourceHolder)
    }

    private fun getCurrentHolder(): MediaSourceHolder? = mediaSourceLock.withLock { pendingHolders.firstOrNull() }

    /**
     * Does nothing unless the given holder is the queue head. The pending value comes from the
     * holder's preload duration; a null or non-positive value calls j0 on the source, otherwise
     * the listener hears onPreloadStopped and o0 receives the start position.
     */
    private fun promoteNextHolder(mediaSourceHolder: MediaSourceHolder) {
        val currentHolder = getCurrentHolder() ?: return
        if (currentHolder != mediaSourceHolder) return

        setPendingPositionUs(mediaSourceHolder.preloadDurationMs)
        val pendingPosition = getPendingPositionUs()
        if (pendingPosition == null || pendingPosition <= 0L) {
            releaseSource(currentHolder.source)
        } else {
            findMediaItem(mediaItemMap, currentHolder.source)?.let { listener?.onPreloadStopped(it) }
            setStartPosition(currentHolder.source, currentHolder.startPositionsUs)
        }
    }

    private fun getPendingPositionUs(): Long? {
        return positionLock.withLock { pendingPositionUs }
    }

    private fun setPendingPositionUs(value: Long?) {
        positionLock.withLock { pendingPositionUs = value }
    }

    private fun releaseMediaSource(mediaSource: h_2) {
        mediaSource.p0()
    }

    private fun setStartPosition(
        mediaSource: h_2,
        startPositionsUs: Long,
    ) {
        mediaSource.o0(startPositionsUs)
    }

    private fun releaseSource(mediaSource: h_2) {
        mediaSource.j0()
    }

    /**
     * Linear scan returning the first key whose holder uses this source; a miss is logged and
     * yields null, which skips the listener call.
     */
    private fun findMediaItem(
        map: Map<r_2, MediaSourceHolder>,
        mediaSource: h_2,
    ): r_2? {
        return map.entries.firstOrNull { it.value.source == mediaSource }?.key
            ?: run {
                logger.error("Unable to find media item for media source: $mediaSource")
                null
            }
    }

    /**
     * Receives callbacks from the sources built by the stored preload factory and keeps the queue
     * moving.
     */
    private inner class DebugEventListener : h_2.d_2 {
        /**
         * Notifies completion first, then advances the queue.
         */
        override fun d(mediaSource: h_2) {
            findMediaItem(mediaItemMap, mediaSource)?.let { listener?.onPreloadCompleted(it) }
            onPreloadCompleted(mediaSource)
        }

        override fun c(mediaSource: h_2) {
            findMediaItem(mediaItemMap, mediaSource)?.let { listener?.onPreloadExpired(it) }
            onPreloadCompleted(mediaSource)
        }

        /**
         * Errors are only reported; the queue is not advanced here, so the head stays in place.
         */
        override fun e(
            error: PreloadException,
            mediaSource: h_2,
        ) {
            findMediaItem(mediaItemMap, mediaSource)?.let { listener?.onPreloadError(error, it) }
        }

        override fun b(mediaSource: h_2): Boolean =
            continueOrRelease(
                mediaSource = mediaSource,
                shouldContinue = { !released },
                clearExceededDataFromTargetPreloadStatus = false,
            )

        /**
         * Same check as b, but when stopping also calls j0 on the source.
         */
        override fun a(mediaSource: h_2): Boolean =
            continueOrRelease(
                mediaSource = mediaSource,
                shouldContinue = { !released },
                clearExceededDataFromTargetPreloadStatus = true,
            )

        override fun f(
            mediaSource: h_2,
            bufferedPositionUs: Long,
        ): Boolean {
            // Continues only while isAheadOfPosition holds for the reported buffered position.
            logger.debug("Download progress: $bufferedPositionUs")
            return continueOrRelease(
                mediaSource = mediaSource,
                shouldContinue = { isAheadOfPosition(bufferedPositionUs) },
                clearExceededDataFromTargetPreloadStatus = false,
            )
        }

        /**
         * False after release or when no pending value is set; otherwise true while the pending
         * value exceeds t0_2.t1 of the buffered position.
         */
        private fun isAheadOfPosition(downloadPositionUs: Long): Boolean {
            return !released &&
                (getPendingPositionUs()?.let { it > t0_2.t1(downloadPositionUs) } ?: false)
        }

        // When preloading should not go on, stops this source and moves on to the next queued item
        fun continueOrRelease(
            mediaSource: h_2,
            shouldContinue: () -> Boolean,
            clearExceededDataFromTargetPreloadStatus: Boolean,
        ): Boolean {
            // True lets the source keep loading; false ends it after the expiry notice and queue
            // advance.
            if (shouldContinue()) return true

            if (clearExceededDataFromTargetPreloadStatus) {
                releaseSource(mediaSource)
            }
            findMediaItem(mediaItemMap, mediaSource)?.let { listener?.onPreloadExpired(it) }
            onPreloadCompleted(mediaSource)
            return false
        }
    }

    companion object {
        /**
         * Shared by all instances to number their log tags.
         */
        private val counter = AtomicInteger(1)
    }
}
