/*
 * Serves thumbnail images for playback positions by picking a thumbnail data entry for the
 * position and having the loader fetch and process the matching sheet. setThumbnails stores the
 * data list under a read/write lock, and getThumbnails filters it by configuration and caches the
 * result until the next setThumbnails or destroy. Linear and single-live-event playback goes
 * through the position formula when a custom live thumbnail duration is configured, and everything
 * else uses a direct lookup. warmCache preloads every distinct sheet URL and can be cancelled by
 * destroy.
 */
package com.sky.core.player.sdk.thumbnails

import androidx.media3.exoplayer.dash.manifest.d_2
import androidx.media3.common.util.Util
import com.comcast.helio.subscription.ThumbnailData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.player3.ThumbnailData as Thumbnail
import logging.Logger2
import logging.logTag
import playback.PlaybackClock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ThumbnailManagerImpl(
    private val playbackType: PlaybackType,
    private val configuration: ThumbnailConfiguration,
    private val strategy: ThumbnailLoader,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val formula: ThumbnailPositionCalculator = ThumbnailPositionCalculator,
) : ThumbnailManager {

    private val logTag = logTag()
    private val lock = ReentrantReadWriteLock()
    /**
     * Full list from the last setThumbnails call in which at least one entry was already cached by
     * the loader.
     */
    private var allThumbnails: List<ThumbnailData> = emptyList()
    /**
     * Null means the filtered view must be rebuilt on the next getThumbnails call; setThumbnails
     * and destroy reset it.
     */
    private var cachedThumbnails: List<ThumbnailData>? = null
    private var warmCacheJob: Job? = null
    /**
     * Set by setThumbnails; it switches findThumbnailData to offset-based lookup and is passed to
     * each request as usesVodDurationHack.
     */
    private var hasDurationData = false

    /**
     * Runs on ioDispatcher and returns null when no data entry fits the position or the sheet
     * fails to load.
     */
    override suspend fun getThumbnailDataFor(positionMs: Long, range: PlaybackClock): Thumbnail? =
        withContext(ioDispatcher) {
            when (playbackType) {
                PlaybackType.Linear, PlaybackType.SingleLiveEvent -> when (isFormulaAvailable()) {
                    true -> getAdjustedThumbnailFor(positionMs, range)
                    false -> getThumbnailFor(positionMs, range.durationMs)
                }

                else -> getThumbnailFor(positionMs, range.durationMs)
            }
        }

    override fun getThumbnails() = lock.read {
        // On a miss, keeps entries matching the configuration, then applies filterThumbnails, and
        // stores that list as the cache.
        cachedThumbnails ?: let {
            configuration
                .let { lhs -> allThumbnails.filter { rhs -> rhs.matchesConfiguration(lhs) } }
                .let { it.filterThumbnails(configuration) }
                .apply {
                    lock.write {
                        cachedThumbnails = this
                    }
                }
        }
    }

    override suspend fun warmCache(durationMs: Long) {
        // Does nothing unless warm caching is configured and the loader reports ready.
        if (!isAvailable()) return
        coroutineScope {
            // The job starts lazily so it is stored in warmCacheJob before any sheet loads, which
            // lets destroy cancel it.
            val job = launch(start = CoroutineStart.LAZY) {
                Logger2.d(logTag) { "Warm up start" }
                uniqueKeysAt(durationMs).forEach {
                    strategy.loadSheet(it)
                }
            }
            warmCacheJob = job
            try {
                job.start()
                job.join()
            } finally {
                Logger2.d(logTag) { "Warm up end" }
                warmCacheJob = null
            }
        }
    }

    override fun setThumbnails(thumbnailDataList: List<ThumbnailData>) {
        lock.write {
            // Only entries the loader reports as cached count; if none are cached, the current
            // list and cache stay as they are.
            thumbnailDataList
                .filter { strategy.isCached(it) }
                .also { hasNewThumbnails ->
                    when (hasNewThumbnails.isEmpty()) {
                        true -> Unit
                        else -> {
                            // hasDurationData is set when the check on any cached entry's
                            // representation gives a value above zero.
                            when (hasNewThumbnails.any { d_2.f(d_2.t(it.thumbnailRepresentation)) > 0 }) {
                                true -> hasDurationData = true
                                else -> Unit
                            }
                            // Stores the whole incoming list, not just its cached entries.
                            allThumbnails = thumbnailDataList
                            cachedThumbnails = null
                        }
                    }
                }
        }
    }

    override fun destroy() {
        lock.write {
            allThumbnails = emptyList()
            cachedThumbnails = null
        }
        // Cancels any running warm-up and closes the loader after the lists are cleared.
        warmCacheJob?.cancel()
        strategy.close()
    }

    override fun isAvailable() = configuration.warmCache && strategy.isReady()

    private fun isFormulaAvailable() = PlaybackType.isLive(playbackType) && configuration.customLiveThumbnailDuration != null

    /**
     * The set removes duplicate URLs, so each sheet is loaded only once.
     */
    private fun uniqueKeysAt(durationMs: Long) = getThumbnails()
        .flatMap { it.thumbnails.map { thumbnail -> thumbnail.url } }
        .toSet()

    // Without duration data only a single unambiguous period match is used.
    private fun findThumbnailData(positionMs: Long): ThumbnailData? = if (!hasDurationData && !PlaybackType.isLive(playbackType)) {
        // The range includes both ends. With periods 0..10000 and 10000..20000, position 10000
        // matches both, so the result is null.
        getThumbnails().singleOrNull { positionMs in (it.periodStartMs..it.periodStartMs + it.periodDurationMs) }
    } else {
        // Takes the last entry whose offset is at or before the position. With offsets of 0 and
        // 5,000,000 µs, position 7000 ms (7,000,000 µs) picks the second entry.
        getThumbnails().findLast {
            it.thumbnailRepresentation.presentationTimeOffsetUs <= Util.msToUs(positionMs)
        }
    }

    private fun getAdjustedThumbnailEventFor(positionMs: Long, range: PlaybackClock): Pair<ThumbnailData, Long>? {
        // Walks from the newest entry back; entries for which the formula throws are logged and
        // skipped.
        for (data in getThumbnails().reversed()) {
            runCatching {
                formula.adjustPosition(
                    positionMs = positionMs,
                    startMs = range.windowStartMs,
                    endMs = range.windowEndMs,
                    thumbnailDurationMs = d_2.t(data.thumbnailRepresentation).thumbnailDurationMs(logTag.name),
                    customThumbnailDurationMs = requireNotNull(configuration.customLiveThumbnailDuration),
                )
            }.getOrElse {
                Logger2.d(logTag, it) { "getAdjustedThumbnailEventFor failed with error = $it" }
                null
            }?.also { adjustedPositionMs ->
                if (data.thumbnailRepresentation.presentationTimeOffsetUs > Util.msToUs(adjustedPositionMs)) return@also

                return data to adjustedPositionMs
            }
        }
        return null
    }

    private suspend fun getAdjustedThumbnailFor(positionMs: Long, range: PlaybackClock): Thumbnail? {
        var result: Thumbnail? = null
        // The result is held in a var because it is assigned inside the withContext block.
        withContext(ioDispatcher) {
            getAdjustedThumbnailEventFor(positionMs, range)?.also { (thumb, adjustedPositionMs) ->
                Logger2.d(logTag) { "getAdjustedThumbnailEventFor returned adjustedPositionMs = $adjustedPositionMs" }
                result = retrieveThumbnail(adjustedPositionMs, range.durationMs, thumb)
            }
        }
        return result
    }

    private suspend fun retrieveThumbnail(positionMs: Long, durationMs: Long, thumbnailData: ThumbnailData): Thumbnail? {
        val payload = ThumbnailRequest(
            positionMs = positionMs,
            durationMs = durationMs,
            thumbnailData = thumbnailData,
            usesVodDurationHack = hasDurationData,
        )
        // Returns null when the sheet cannot be loaded; otherwise the loader cuts out the
        // thumbnail for the request.
        return strategy
            .loadSheet(payload.segmentUrl)
            ?.let { strategy.process(it, payload) }
    }

    private suspend fun getThumbnailFor(positionMs: Long, durationMs: Long): Thumbnail? {
        val thumbnailData = findThumbnailData(positionMs) ?: return null
        Logger2.d(logTag) { "getThumbnailFor $positionMs" }
        return retrieveThumbnail(positionMs, durationMs, thumbnailData)
    }

    data class Args(
        val thumbnailConfiguration: ThumbnailConfiguration,
        val playbackType: PlaybackType,
        val onThumbnailDownloadError: (String, Exception) -> Unit,
    )
}
