/*
 * Immutable description of one thumbnail stream, holding its tile and thumbnail sizes, bandwidth,
 * durations and grid counts together with its list of segments.
 */
package com.fenrario.dortano.player.coreVideoSDK.thumbnails

/**
 * Stream-level durations are Long, while each segment's position and durations are Double.
 */
internal data class ThumbnailStream(
    val id: String,
    val tileHeight: Int,
    val tileWidth: Int,
    val thumbnailHeight: Int,
    val thumbnailWidth: Int,
    val bandwidth: Int,
    val maxSegmentDuration: Long,
    val thumbnailDuration: Long,
    val maxHorizontalThumbnailCount: Int,
    val maxVerticalThumbnailCount: Int,
    val thumbnailSegments: List<ThumbnailSegment>,
)
