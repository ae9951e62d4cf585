/*
 * Converts thumbnail representations into ThumbnailStream objects that list one tile-sheet segment
 * per index entry, serializes them with Gson and passes the JSON to the EventEmitter through
 * callback. The playback type sets both delivery and timing. Single live events send each stream
 * by itself, while other types send one JSON array with one stream per bandwidth. Full event
 * replays build segment start times by summing durations from zero, and all other types use the
 * index's own segment times.
 */
package com.sky.core.player.sdk.bridge.internal.thumbnails

import androidx.media3.common.C
import androidx.media3.common.util.Util

import com.comcast.helio.subscription.ThumbnailData
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.util.Logger
import com.sky.core.player.sdk.bridge.api.js.data.ThumbnailSegment
import com.sky.core.player.sdk.bridge.api.js.data.ThumbnailStream
import com.sky.core.player.sdk.bridge.internal.EventEmitter
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.logging.CvsdkLog

@Instrumented
internal class ThumbnailController(
    val playbackType: PlaybackType,
    val callback: ((EventEmitter) -> Unit) -> Unit,
    val webLogger: CvsdkWebLoggerImpl
) {
    val tag = "ThumbnailController"
    val gson = Gson()

    val thumbnailCache = mutableListOf<ThumbnailStream>()

    /**
     * The batch branch fails as a whole: one bad stream stops the emit. The single-live-event
     * branch catches per item, so a failure skips only that stream.
     */
    fun emitThumbnails(thumbnails: ArrayList<ThumbnailData>) {
        if (playbackType != PlaybackType.SingleLiveEvent) {
            try {
                val allThumbnails = thumbnails.map {
                    buildStream(it)
                }
                // One stream per bandwidth, without duplicate tiles
                val uniqueThumbnails = allThumbnails.groupBy { it.bandwidth }
                    .map { (_, streams) ->
                        val distinctSegments = streams
                            .flatMap { it.thumbnailSegments }
                            .distinctBy { it.tileUrl }
                        // Each bandwidth group keeps its first stream's ID, size and durations,
                        // and groups keep their first-seen order. For example, two 100000 streams
                        // with tiles a, b and b, c become one stream with tiles a, b, c.
                        streams[0].copy(thumbnailSegments = distinctSegments)
                    }
                val json = gson.toJson(uniqueThumbnails)
                CvsdkLog.i(tag = tag, message = "emitCachedThumbnailsData: $json")
                // The emitting block is handed to callback, which supplies the EventEmitter and
                // decides when the block runs.
                callback { emitter -> emitter.emitCachedThumbnailsData(json) }
            } catch (e: Exception) {
                webLogger.error(
                    tag,
                    "Error trying to emit thumbnail event",
                    e,
                    mapOf("method" to "emitCachedThumbnailsData")
                )
            }
        } else {
            thumbnails.forEach { info ->
                try {
                    val thumbnailsData = buildStream(info)
                    val json = gson.toJson(thumbnailsData)
                    CvsdkLog.i(tag = tag, message = "emitThumbnailsData: $json")
                    callback { emitter -> emitter.emitThumbnailsData(json) }
                } catch (e: Throwable) {
                    Logger.error(
                        tag,
                        "Error trying to emit thumbnail event",
                        e,
                        mapOf("method" to "emitThumbnailsData")
                    )
                }
            }
        }
    }

    fun buildStream(thumbnailInfo: ThumbnailData): ThumbnailStream {
        val imageWidth = thumbnailInfo.width
        val imageHeight = thumbnailInfo.height
        val tilesHorizontal = imageWidth / thumbnailInfo.columns
        val tilesVertical = imageHeight / thumbnailInfo.rows

        val representation = thumbnailInfo.repeatRepresentation
        val baseUrl = representation.baseUrls
        val segmentIndex = representation.segmentBase

        val segmentDuration = segmentIndex.duration / representation.segmentBase.timescale
        val totalTiles = thumbnailInfo.rows * thumbnailInfo.columns
        // Example: an index duration of 600000 at timescale 10000 gives 60 s per segment, and a 4
        // by 5 grid gives 20 tiles, so thumbnailDurationS is 3.
        val thumbnailDurationS = segmentDuration / totalTiles

        val thumbnailStreamID =
            "${representation.format.id}-${imageHeight}x${thumbnailInfo.width}"
        val bandwidth = thumbnailInfo.bandwidth
        val thumbSegments = mutableListOf<ThumbnailSegment>()
        var i = segmentIndex.startNumber
        var periodPosition = 0.0
        // This is an exclusive bound: with startNumber 1 and 10 segments, indexes 1 through 10 are
        // read.
        val availablePeriod =
            segmentIndex.getSegmentCount(C.TIME_UNSET) + segmentIndex.startNumber
        val liveStartOffsetMs = thumbnailInfo.liveStartOffsetMs.toDouble()
        val removedSegmentsMs = thumbnailInfo.removedSegmentsMs.toDouble()
        if (playbackType == PlaybackType.FullEventReplay) {
            while (i < availablePeriod) {
                val rangedUri = segmentIndex.h(i, representation)
                val absoluteUri = rangedUri.resolveUri(
                    baseUrl.firstOrNull()?.url ?: ""
                ).toString()
                val duration = segmentIndex.getSegmentDurationUs(i, -1L)
                // usToMs drops sub-millisecond precision before the division, so 2000500 us
                // becomes 2.0 s.
                var durationS = Util.usToMs(duration).toDouble() / 1000
                // This is computed before any trimming below, so a trimmed segment still reports
                // the per-tile duration of its full length.
                val singleThumbnailDurationS = durationS / totalTiles
                // removedSegmentsMs only shifts the reported start. periodPosition itself starts
                // at 0 and grows only by trimmed durations.
                val startPositionS = periodPosition + removedSegmentsMs / 1000
                val startPositionWithDurationS = periodPosition + durationS

                // Cut a segment that runs past the end of the available period
                if (startPositionWithDurationS > liveStartOffsetMs / 1000) {
                    CvsdkLog.w(tag = tag, message = "something wrong with segment $i")
                    val diff = startPositionWithDurationS - liveStartOffsetMs / 1000
                    durationS -= diff
                }
                periodPosition += durationS

                CvsdkLog.d(
                    tag = tag,
                    message = "startPosition = $startPositionS, " +
                            "periodPosition = $periodPosition, " +
                            "duration = $durationS, " +
                            "singleThumbnailDuration = $singleThumbnailDurationS"
                )
                thumbSegments.add(
                    ThumbnailSegment(
                        tileUrl = absoluteUri,
                        startPositionS = startPositionS,
                        durationS = durationS,
                        singleThumbnailDurationS = singleThumbnailDurationS
                    )
                )
                i++
            }
        } else {
            while (i < availablePeriod) {
                val rangedUri = segmentIndex.h(i, representation)
                val absoluteUri =
                    rangedUri.resolveUri(baseUrl.firstOrNull()?.url ?: "")
                        .toString()
                // The start is the index's segment time plus the presentation time offset, both in
                // microseconds, converted to seconds at millisecond precision.
                val time = representation.presentationTimeOffsetUs + segmentIndex.getSegmentTimeUs(i)
                val startPositionS =
                    Util.usToMs(time).toDouble() / 1000
                val duration = segmentIndex.getSegmentDurationUs(i, time)
                val durationS =
                    Util.usToMs(duration).toDouble() / 1000
                thumbSegments.add(
                    ThumbnailSegment(
                        tileUrl = absoluteUri,
                        startPositionS = startPositionS,
                        durationS = durationS
                    )
                )
                i++
            }
        }
        // horizontalTiles and verticalTiles hold width divided by columns and height divided by
        // rows, for example 320 / 5 = 64. tileHeight and tileWidth hold the row and column counts
        // themselves.
        return ThumbnailStream(
            thumbnailStreamID = thumbnailStreamID,
            width = imageWidth,
            height = imageHeight,
            horizontalTiles = tilesHorizontal,
            verticalTiles = tilesVertical,
            bandwidth = bandwidth,
            segmentDurationS = segmentDuration,
            thumbnailDurationS = thumbnailDurationS,
            tileHeight = thumbnailInfo.rows,
            tileWidth = thumbnailInfo.columns,
            thumbnailSegments = thumbSegments
        )
    }
}
