package com.comcast.helio.subscription

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.manifest.Representation

/**
 * One thumbnail track of a DASH period: an image representation whose segments are sheets of
 * [columns] x [rows] tiles, each sheet [width] x [height] pixels. The engine publishes a list of
 * these when a manifest carrying thumbnail tracks is loaded; the SDK picks one by size and crops
 * the tile for a position out of the sheet.
 */
data class ThumbnailData(
    val thumbnailRepresentation: Representation.MultiSegmentRepresentation,
    val width: Int,
    val height: Int,
    val columns: Int,
    val rows: Int,
    val bandwidth: Int,
    val periodStartMs: Long,
    val periodDurationMs: Long,
) {
    val repeatRepresentation: Representation.MultiSegmentRepresentation get() = thumbnailRepresentation
    val horizontalTiles: Int get() = columns
    val verticalTiles: Int get() = rows
    val sheetWidth: Int get() = width
    val sheetHeight: Int get() = height
    /** Size of one tile; a sheet with no columns or rows gives the whole sheet. */
    val tileWidth: Int get() = if (columns > 0) width / columns else width
    val tileHeight: Int get() = if (rows > 0) height / rows else height

    /** The sheets of the period in order: each one's start and duration (ms) and url; empty while unbounded (live). */
    val thumbnails: List<ThumbnailDataInfo>
        get() {
            val periodDurationUs = Util.msToUs(periodDurationMs)
            val count = thumbnailRepresentation.getSegmentCount(periodDurationUs)
            if (count <= 0) return emptyList()
            val first = thumbnailRepresentation.firstSegmentNum
            val baseUrl = thumbnailRepresentation.baseUrls.firstOrNull()?.url.orEmpty()
            return (first until first + count).map { segmentNum ->
                ThumbnailDataInfo(
                    startMs = Util.usToMs(thumbnailRepresentation.getTimeUs(segmentNum)),
                    durationMs = Util.usToMs(thumbnailRepresentation.getDurationUs(segmentNum, periodDurationUs)),
                    url = thumbnailRepresentation.getSegmentUrl(segmentNum).resolveUriString(baseUrl),
                )
            }
        }

    // Short names some callers read.
    val a: Representation.MultiSegmentRepresentation get() = thumbnailRepresentation
    val e: Int get() = columns
    val f: Int get() = rows
    val g: Long get() = periodStartMs
    val h: Long get() = periodStartMs + periodDurationMs
    /** Tile width and height, the values compared with a configured thumbnail size. */
    fun l(): Int = tileWidth
    fun j(): Int = tileHeight
    fun c(): Int = tileWidth
    fun b(): Int = tileHeight
}
