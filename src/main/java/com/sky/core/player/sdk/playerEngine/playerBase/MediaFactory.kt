package com.sky.core.player.sdk.playerEngine.playerBase

import app.dash.DashDownloadSource
import app.dash.DashPlaybackSource
import app.dash.DashUrlMedia
import logging.Log
import logging.tagFor
import app.playout.Cdn
import app.playout.DownloadResponse
import app.playout.PlayoutResponse
import app.position.PositionSource
import com.comcast.helio.api.player.PlayerComponentFactory
import com.sky.core.player.sdk.common.ovp.PlaybackType
import java.util.concurrent.atomic.AtomicInteger
import media.ProgressiveUrlMedia
import androidx.media3.common.StreamKey

/**
 * MediaFactory is a factory class for creating media sources from given input.
 *
 * @param downloadCache The cache for downloading media.
 * @param prefetchCache The cache for prefetching media.
 */
internal class MediaFactory(
    private val downloadCache: androidx.media3.datasource.cache.CacheDataSource.Factory,
    private val prefetchCache: androidx.media3.datasource.cache.CacheDataSource.Factory
) {
    /**
     * Companion object for MediaFactory.
     *
     * This object provides a static counter that is used to generate unique instance identifiers for each MediaFactory instance.
     */
    companion object {
        /**
         * Starts at 1 and is shared by all instances, so each factory gets a distinct tag in logs.
         */
        private val instanceCounter = AtomicInteger(1)
    }

    private val instanceTag = "MediaFactory#${instanceCounter.getAndIncrement()}"
    private val logTag = tagFor(instanceTag)

    init {
        Log.d(logTag) { "created" }
    }

    /**
     * Backup CDNs from the last stored response, ordered by priority; the first endpoint is
     * excluded because it is used for the main stream.
     */
    private val cdnQueue = mutableListOf<Cdn>()
    private var lastResponse: PlayoutResponse? = null

    /**
     * Creates a [PositionSource] from a given [PlayoutResponse].
     *
     * @param playerComponentFactory The [PlayerComponentFactory] used to create media sources.
     * @param response The [PlayoutResponse] containing the asset information.
     * @param urlTransformer A function that transforms the playout response URL and CDN URL into a media URL.
     * @param storeAvailableCdns A boolean indicating whether to store available CDNs.
     *
     * @return A [PositionSource] created from the given [PlayoutResponse].
     */
    fun createFromPlayoutResponse(
        playerComponentFactory: PlayerComponentFactory,
        response: PlayoutResponse,
        urlTransformer: (String, String?) -> String,
        storeAvailableCdns: Boolean
    ): PositionSource {
        Log.d(logTag) { "fromPlayoutResponse: ${response.playoutId}, storeAvailableCdns=$storeAvailableCdns" }
        if (storeAvailableCdns) {
            // Only stored responses feed popNextPrefetch; otherwise an earlier response and queue
            // stay in place.
            lastResponse = response
            response.asset?.endpoints?.let { endpoints ->
                val remainingSorted = endpoints.drop(1).sortedBy { it.priority }
                cdnQueue.clear()
                cdnQueue.addAll(remainingSorted)
            }
        }
        // With no endpoints the CDN URL is null, and urlTransformer decides the URL from the
        // session's stream address alone (no playout sets a primary address of its own).
        val cdnUrl = response.asset?.endpoints?.firstOrNull()?.url
        val mediaUrl = urlTransformer(response.primaryUrl ?: response.session.streamUrl, cdnUrl)
        Log.d(logTag) { "available CDNs:\n${cdnQueue.formatCdns()}" }
        return mediaSourceFromPlayout(playerComponentFactory, mediaUrl, response)
    }

    /**
     * Builds a media source from the given playout response and stream URL.
     *
     * @param playerComponentFactory The [PlayerComponentFactory] used to create media sources.
     * @param playoutResponse The [PlayoutResponse] containing the asset information.
     * @param streamUrl The URL of the stream.
     *
     * @return A [PositionSource] created from the given parameters.
     */
    private fun mediaSourceFromPlayout(
        playerComponentFactory: PlayerComponentFactory,
        streamUrl: String,
        playoutResponse: PlayoutResponse
    ): PositionSource {
        return when (playoutResponse.playbackType) {
            PlaybackType.Download -> {
                // Download playout responses are assumed to be DownloadResponse; any other type
                // here throws ClassCastException.
                val streamQuery = (playoutResponse as DownloadResponse).headers?.get("stream-keys")

                // convert query string to stream key list (format: <Period>.<AdaptationSet>.<Representation>)
                // Note: Representation -> Stream; none (an empty string) keeps the whole manifest
                val streamKeys = streamQuery?.takeIf { it.isNotEmpty() }?.split(",")?.map {
                    // Each key must have three numeric parts, e.g. "0.1.2"; fewer parts or
                    // non-numbers throw.
                    val parts = it.split(".")
                    StreamKey(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                }?.toList() ?: listOf()

                when (playoutResponse.asset?.format?.transport) {
                    "DASH" -> DashPlaybackSource(
                        playerComponentFactory = playerComponentFactory,
                        cache = downloadCache,
                        streamKeys = streamKeys,
                        streamUrl = streamUrl
                    )
                    else -> throw IllegalArgumentException("Unsupported transport specified for asset $playoutResponse")
                }
            }
            else -> {
                // Streaming playback supports DASH and MP4 only; any other transport, or a missing
                // one, throws.
                when (playoutResponse.asset?.format?.transport) {
                    "DASH" -> DashUrlMedia(streamUrl)
                    "MP4" -> ProgressiveUrlMedia(streamUrl)
                    else -> throw IllegalArgumentException("Unsupported transport specified for asset $playoutResponse")
                }
            }
        }
    }

    /**
     * Pops the next prefetch item from the CDN queue and creates a [PositionSource] for it.
     *
     * @param playerComponentFactory The [PlayerComponentFactory] used to create media sources.
     *
     * @return A pair containing the next CDN and the created [PositionSource], or null if the queue is empty.
     */
    fun popNextPrefetch(playerComponentFactory: PlayerComponentFactory): Pair<Cdn, PositionSource>? {
        // Returns null when nothing has been stored or the queue is exhausted; each call consumes
        // one CDN.
        lastResponse?.let { response ->
            if (cdnQueue.isNotEmpty()) {
                val cdn = cdnQueue.removeAt(0)
                return Pair(cdn, mediaSourceFromPlayout(playerComponentFactory, cdn.url, response))
            }
        }
        return null
    }

    /**
     * Creates a prefetch [PositionSource] from the given playout response and stream URL.
     *
     * @param playerComponentFactory The [PlayerComponentFactory] used to create media sources.
     * @param response The [PlayoutResponse] containing the asset information.
     * @param streamUrl The URL of the stream.
     *
     * @return A [PositionSource] created from the given parameters.
     */
    fun createPrefetch(
        playerComponentFactory: PlayerComponentFactory,
        response: PlayoutResponse,
        streamUrl: String
    ): PositionSource {
        // Prefetching supports DASH only and writes to the prefetch cache with no stream-key
        // filter.
        return when (response.asset?.format?.transport) {
            "DASH" -> DashDownloadSource(
                playerComponentFactory = playerComponentFactory,
                cache = prefetchCache,
                streamKeys = emptyList(),
                playlistUrl = streamUrl
            )
            else -> throw IllegalArgumentException("Unsupported transport specified for asset $response")
        }
    }

    /**
     * Checks if there are any pending prefetches in the CDN queue.
     *
     * @return true if there are pending prefetches, false otherwise.
     */
    fun hasPendingPrefetches(): Boolean {
        return cdnQueue.isNotEmpty()
    }

    /**
     * Formats a list of CDNs into a string.
     *
     * Each CDN is written as its indented URL, and entries are separated by newline characters.
     * @return A string representing the formatted list of CDNs.
     */
    private fun List<Cdn>.formatCdns() = joinToString("\n") { "    ${it.url}" }
}
