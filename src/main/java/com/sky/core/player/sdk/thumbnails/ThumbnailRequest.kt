package com.sky.core.player.sdk.thumbnails

import androidx.media3.exoplayer.dash.manifest.Representation
import androidx.media3.exoplayer.dash.manifest.d_2
import logging.Logger
import logging.createLogTag as logTag
import com.comcast.helio.subscription.ThumbnailData
import util.MediaTimeUtil

class ThumbnailRequest(
    private val positionMs: Long,
    private val durationMs: Long,
    val thumbnailData: ThumbnailData,
    private val usesVodDurationHack: Boolean
) {
    private val logTag: String = logTag()

    /**
     * URL of the thumbnail sprite (a.k.a segment sprite) covering [positionMs];
     * each sprite is composed of N "little tiles thumbnails".
     */
    val segmentUrl: String

    /**
     * Row and column of the tile within the sprite.
     */
    val verticalIndex: Int
    val horizontalIndex: Int

    init {
        val representation = thumbnailData.thumbnailRepresentation

        // With usesVodDurationHack the segment is looked up from the position shifted by the
        // presentation time offset over the whole duration, otherwise relative to the period.
        val segmentIndex: Long = if (usesVodDurationHack) {
            // positionMs is converted first, so 5000 ms becomes 5,000,000 µs before
            // representation.d is subtracted.
            val startPositionUsNormalized = MediaTimeUtil.msToUs(positionMs) - representation.presentationTimeOffsetUs
            val durationUsNormalized = MediaTimeUtil.msToUs(durationMs)

            representation.getSegmentNum(
                startPositionUsNormalized,
                durationUsNormalized
            )
        } else {
            // Relative to the period: position 65,000 ms with period start 60,000 ms gives
            // 5,000,000 µs.
            val startPositionUsNormalized = MediaTimeUtil.msToUs(
                positionMs - thumbnailData.periodStartMs
            )
            val durationUsNormalized = MediaTimeUtil.msToUs(
                thumbnailData.periodDurationMs
            )

            representation.getSegmentNum(
                startPositionUsNormalized,
                durationUsNormalized
            )
        }

        segmentUrl = representation
            .getSegmentUrl(segmentIndex)
            .resolveUriString(representation.baseUrls.first().url)

        // The pair comes back horizontal first, then vertical.
        val (horizontal, vertical) = computeTileIndexes(representation, segmentIndex)
        horizontalIndex = horizontal
        verticalIndex = vertical

        if (!(horizontalIndex in 0..thumbnailData.horizontalTiles && verticalIndex in 0..thumbnailData.verticalTiles)) {
            Logger.e(logTag) {
                "Invalid indexes, (verticalIndex,horizontalIndex)=($verticalIndex,$horizontalIndex)"
            }
        }
    }

    private fun computeTileIndexes(
        representation: Representation.MultiSegmentRepresentation,
        segmentIndex: Long
    ): Pair<Int, Int> {
        // After calculating segment sprite index, we calculate indices for each of our
        // tiles within the sprite. To do that we need the duration of the segment within
        // the data source timeline.
        val startTime: Long = if (usesVodDurationHack) {
            // With usesVodDurationHack the presentation time offset is added to the segment start time.
            MediaTimeUtil.usToMs(representation.getTimeUs(segmentIndex) + representation.presentationTimeOffsetUs)
        } else {
            MediaTimeUtil.usToMs(representation.getTimeUs(segmentIndex))
        }
        val segmentDurationInMs: Long = if (usesVodDurationHack) {
            val segmentDurationRaw: Long = d_2.f(d_2.t(representation))
            // A negative raw duration ends evaluation with tile (0, 0) rather than the -1 failure
            // pair.
            if (segmentDurationRaw < 0) {
                Logger.d(logTag) { "Invalid SegmentTemplate duration, skipped evaluation" }
                return 0 to 0
            }
            // Scaled before the division, so raw 10,500 over 1,000 gives 10,500 ms.
            1000L * segmentDurationRaw / d_2.B(d_2.t(representation))
        } else {
            MediaTimeUtil.usToMs(
                representation.getDurationUs(
                    segmentIndex,
                    MediaTimeUtil.msToUs(thumbnailData.periodDurationMs)
                )
            )
        }

        // Without usesVodDurationHack the position is taken relative to the period start.
        val positionOffsetMs = if (usesVodDurationHack) {
            // startTime already has representation.d added back, so positionMs is compared
            // unshifted.
            positionMs
        } else {
            positionMs - thumbnailData.periodStartMs
        }

        // Only attempted for a non-negative position, a positive segment duration and a valid tile grid
        if (positionOffsetMs >= 0.0 &&
            segmentDurationInMs > 0 &&
            thumbnailData.horizontalTiles > 0 &&
            thumbnailData.verticalTiles > 0) {

            val segmentPositionInMs: Long = positionOffsetMs
            // How far into the segment the position lies, in ms.
            val delta = segmentPositionInMs - startTime
            val deltaTime = delta.toDouble()
            // Tile number counted row by row: a 10,000 ms segment with a 5x2 grid gives 1,000 ms
            // per tile, so delta 7,300 gives 7.3.
            val frameDuration = deltaTime /
                (segmentDurationInMs.toDouble() / (thumbnailData.horizontalTiles * thumbnailData.verticalTiles))
            // Row is tile number over horizontalTiles, clamped to the grid: 7.3 / 5 gives row 1.
            val verticalIndex = (frameDuration / thumbnailData.horizontalTiles).toInt().coerceIn(0, thumbnailData.verticalTiles - 1)
            // Column is the remainder: 7.3 % 5 is 2.3, truncated to 2.
            val horizontalIndex = (frameDuration % thumbnailData.horizontalTiles).toInt()

            Logger.d(logTag) {
                "Valid SegmentTemplate duration $segmentDurationInMs, " +
                    "(verticalIndex,horizontalIndex)=($verticalIndex,$horizontalIndex)"
            }
            return horizontalIndex to verticalIndex
        } else {
            Logger.e(logTag) { "Invalid segment or tile configuration" }
        }
        // The -1 pair marks failure; the check in init then logs both indexes as invalid.
        return -1 to -1
    }
}
