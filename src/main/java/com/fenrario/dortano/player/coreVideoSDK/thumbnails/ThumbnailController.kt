/*
 * Builds thumbnail stream descriptions from player engine events and emits them as JSON through
 * the supplied emitter as onAvailableThumbnailStreamsChanged. Events can be cached with
 * addThumbnailData and later emitted together by emitCachedThumbnailsData, which merges streams of
 * equal bandwidth. Events can also be emitted one at a time with emitThumbnailsData, and
 * disposeThumbnailsData empties the cache. getThumbnailStream derives each stream's tile size,
 * durations and segment list. It uses the full-event-replay segment builder when the playback type
 * is FullEventReplay and the general one otherwise.
 */
package com.fenrario.dortano.player.coreVideoSDK.thumbnails

import S2.Gson
import Z.B_2
import Z.o_2
import emitter.EventEmitter
import com.fenrario.dortano.util.Logger
import com.sky.core.player.sdk.common.ovp.PlaybackType
import k0.d
import k0.l_2
import k0.q_2
import k0.v_2
import playerengine.PlayerEngineEventV

class ThumbnailController(private val useEmitter: (EventEmitter.() -> Unit) -> Unit, private val playbackType: PlaybackType)
{
    private val _tag = "ThumbnailController"
    private val _gson = Gson()
    /**
     * Only emitCachedThumbnailsData reads this cache, and the cache grows until
     * disposeThumbnailsData clears it.
     */
    private val thumbnailsData: ArrayList<PlayerEngineEventV> = arrayListOf()

    fun addThumbnailData(thumbnailData: PlayerEngineEventV) {
        this.thumbnailsData.add(thumbnailData)
    }

    fun disposeThumbnailsData() {
        this.thumbnailsData.clear()
    }

    // Emits every cached thumbnail stream, merging the segments of streams with the same bandwidth
    fun emitCachedThumbnailsData() {
        // Any Throwable raised while building or emitting is logged and swallowed, so that call
        // emits nothing.
        try {
            val thumbnails: MutableList<ThumbnailStream> = thumbnailsData.map { getThumbnailStream(it) }.toMutableList()
            // Each bandwidth group keeps the first stream's fields and takes all segments of the
            // group, dropping later ones with a repeated tileUrl; two 100 kbps streams with tiles
            // A,B and B,C become one stream with A,B,C.
            val distinctedSegments = thumbnails.groupBy { it.bandwidth }.map { groupedStreams ->
                groupedStreams.value[0].copy(thumbnailSegments = groupedStreams.value.flatMap { it.thumbnailSegments }.distinctBy { it.tileUrl })
            }

            val thumbnailDataJson = _gson.toJson(distinctedSegments)
            useEmitter { emit("onAvailableThumbnailStreamsChanged", thumbnailDataJson!!) }
        } catch (e: Throwable) {
            Logger.error(_tag, "Error trying to emit thumbnail event", e, mapOf("method" to "emitCachedThumbnailsData"))
        }
    }

    fun emitThumbnailsData(thumbnailData: PlayerEngineEventV) {
        try {
            val thumbnails = getThumbnailStream(thumbnailData)
            val thumbnailDataJson = _gson.toJson(thumbnails)
            useEmitter { emit("onAvailableThumbnailStreamsChanged", thumbnailDataJson!!) }
        } catch (e: Throwable) {
            Logger.error(_tag, "Error trying to emit thumbnail event", e, mapOf("method" to "emitThumbnailsData"))
        }
    }

    private fun getThumbnailStream(thumbnailsData: PlayerEngineEventV): ThumbnailStream {
        val w = thumbnailsData.width
        val h = thumbnailsData.height
        val r = thumbnailsData.rows
        val c = thumbnailsData.columns
        // The image is a rows-by-columns grid of tiles: 1600x900 with 10 columns and 5 rows gives
        // 160x180 tiles.
        val tileWidth = w / c
        val tileHeight = h / r
        val representation = thumbnailsData.representation
        val timeline: q_2 = d.e(representation)
        val timescaleInfo: v_2 = d.e(representation)

        // Long division drops any remainder.
        val durationSeconds: Long = timeline.e / timescaleInfo.b
        // One thumbnail per grid cell, and the per-cell duration is truncated: 70 over 5x4 = 20
        // cells gives 3.
        val segmentsCount: Int = thumbnailsData.rows * thumbnailsData.columns
        val segmentDuration = durationSeconds / segmentsCount

        val thumbnailSegments: List<ThumbnailSegment> = if (playbackType == PlaybackType.FullEventReplay) getFERThumbnailSegments(thumbnailsData) else getThumbnailSegments(thumbnailsData)

        // Height comes before width in the identifier, so a 1600x900 image ends in -900x1600.
        return ThumbnailStream(representation.b.a + "-" + h + "x" + thumbnailsData.width,
            w,
            h,
            tileWidth,
            tileHeight,
            thumbnailsData.bandwidth,
            durationSeconds,
            segmentDuration,
            r,
            c,
            thumbnailSegments
        )
    }

    private fun getThumbnailSegments(thumbnailsData: PlayerEngineEventV): List<ThumbnailSegment> {
        val thumbnailSegments = arrayListOf<ThumbnailSegment>()
        val representation = thumbnailsData.representation
        val timeline = representation.j
        val startSegmentIndex = timeline.d
        // -9223372036854775807L marks an unset time
        val endSegmentIndex = startSegmentIndex + timeline.d(-9223372036854775807L)

        for (i in timeline.d until endSegmentIndex) {
            val segmentReference: l_2 = timeline.h(i, representation)
            // An empty base string is used when representation.c has no entries.
            val segmentUrl = o_2.y(representation.c.firstOrNull()?.a ?: "", segmentReference.c).toString()
            val segmentStartPosition = timeline.g(i)
            // add the previously calculated start time
            val startTimeInTicks = representation.d + segmentStartPosition
            val startTime = B_2.V(startTimeInTicks).toSecondsInDouble()
            val durationInTicks = timeline.e(i, startTimeInTicks)
            val duration = B_2.V(durationInTicks).toSecondsInDouble()

            thumbnailSegments.add(ThumbnailSegment(segmentUrl, startTime, duration))
        }

        return thumbnailSegments
    }

    private fun getFERThumbnailSegments(thumbnailsData: PlayerEngineEventV): List<ThumbnailSegment> {
        val thumbnailSegments = arrayListOf<ThumbnailSegment>()
        val representation = thumbnailsData.representation
        val timeline = representation.j
        val startSegmentIndex = timeline.d
        // -9223372036854775807L marks an unset time
        val endSegmentIndex = startSegmentIndex + timeline.d(-9223372036854775807L)
        val streamDurationSeconds = thumbnailsData.duration.toSecondsInDouble()
        val segmentDurationSeconds = thumbnailsData.segmentDuration.toSecondsInDouble()
        val thumbnailsPerSegment = thumbnailsData.columns * thumbnailsData.rows
        // Running sum of the trimmed segment durations, so each segment starts where the previous
        // one ended.
        var streamPosition = 0.0

        for (i in timeline.d until endSegmentIndex) {
            val segmentReference: l_2 = timeline.h(i, representation)
            val segmentUrl = o_2.y(representation.c.firstOrNull()?.a ?: "", segmentReference.c).toString()
            val durationInTicks = timeline.e(i, -1L)
            var segmentDuration = B_2.V(durationInTicks).toSecondsInDouble()
            // Each segment's duration is split evenly across its thumbnails
            val thumbnailDuration = segmentDuration / thumbnailsPerSegment
            // add the previously calculated start time
            val startTime = streamPosition
            // Trims the segment that would pass the stream end. For a 100 s stream at position 96
            // with a 6 s segment, the segment becomes 4 s. Any later segment then gets 0 s.
            // thumbnailDuration still uses the untrimmed length.
            if (streamPosition + segmentDuration > streamDurationSeconds) {
                segmentDuration -= streamPosition + segmentDuration - streamDurationSeconds
            }
            streamPosition += segmentDuration

            thumbnailSegments.add(ThumbnailSegment(segmentUrl, startTime, segmentDuration, thumbnailDuration))
        }

        return thumbnailSegments
    }

    /**
     * Divides by 1000, so 2500 becomes 2.5.
     */
    private fun Long.toSecondsInDouble(): Double {
        return this.toDouble() / 1000
    }
}
