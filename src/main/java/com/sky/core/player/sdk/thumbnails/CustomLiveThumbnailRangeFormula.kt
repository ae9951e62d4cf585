/*
 * Snaps a wall-clock position into a custom live thumbnail range so that the result is a multiple
 * of thumbnailDurationMs. The position is first clamped to the range, then rounded on a grid set
 * by the larger of the two durations, nudged back toward the range by one step, logged, and
 * checked. Any failed check throws CustomLiveThumbnailRangeException instead of returning a value,
 * and the object keeps no state besides its log tag.
 */
package com.sky.core.player.sdk.thumbnails

import com.sky.core.player.sdk.logging.CvsdkLog
import logging.tag

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 *
 * Produces positions on the wall clock that are multiples of thumbnailDurationMs
 * The larger of thumbnailDurationMs and customThumbnailDurationMs is used as the chunk size
 * calculates startMs->endMs timeline split into chunks of that size
 * ratio = chunk size / thumbnailDurationMs
 * then multiplies the ratio position by thumbnailDurationMs
 * if it's after endMs, it is decremented by floor(ratio) * thumbnailDurationMs
 * if it's before startMs, it is incremented by ceil(ratio) * thumbnailDurationMs
 */
object CustomLiveThumbnailRangeFormula {
    private val TAG = tag()

    fun calculateAdjustedPosition(
        positionMs: Long,
        customThumbnailRangeStartOnWallClockMs: Long,
        customThumbnailRangeEndOnWallClockMs: Long,
        thumbnailDurationMs: Long,
        customThumbnailDurationMs: Long
    ): Long {
        // The larger duration sets the grid step, so thumbnail 2000 with custom 5000 gives a step
        // of 5000.
        val highestThumbnailDuration = if (customThumbnailDurationMs > thumbnailDurationMs)
            customThumbnailDurationMs else thumbnailDurationMs
        // Clamps the position into start..end, so with start 10000 a position of 5000 becomes
        // 10000.
        val boundedPositionMs =
            max(customThumbnailRangeStartOnWallClockMs, min(customThumbnailRangeEndOnWallClockMs, positionMs))
        // The first division is on Longs and truncates. For example, position 23000 with step 5000
        // gives 4, and 4 times 5000 / 2000 = 2.5 gives a ratio of 10.0. A step of zero throws
        // ArithmeticException here.
        val ratioToDividedDurationMs =
            (boundedPositionMs / highestThumbnailDuration) * (highestThumbnailDuration / thumbnailDurationMs.toDouble())
        // Taking the ceiling and multiplying by thumbnailDurationMs yields a multiple of it, so
        // ratio 10.0 gives 20000, which lies inside a 10000..60000 range and is returned.
        var adjustedPositionMs = (ceil(ratioToDividedDurationMs) * thumbnailDurationMs).toLong()
        if (adjustedPositionMs < customThumbnailRangeStartOnWallClockMs)
            // Only one step is added: with start 21000 and position 22000, the first guess is
            // 20000, and adding ceil(2.5) * 2000 = 6000 gives 26000.
            adjustedPositionMs += ceil(highestThumbnailDuration / thumbnailDurationMs.toDouble()).toLong() * thumbnailDurationMs
        else if (adjustedPositionMs > customThumbnailRangeEndOnWallClockMs)
            // Steps back by floor(step / thumbnailDurationMs) multiples, so the result stays a
            // multiple but can still fall outside a range narrower than the step, which the checks
            // below catch.
            adjustedPositionMs -= floor(highestThumbnailDuration / thumbnailDurationMs.toDouble()).toLong() * thumbnailDurationMs

        CvsdkLog.d(
            TAG,
            "thumbnailDurationMs = $thumbnailDurationMs" +
                    ", customThumbnailDurationMs = $customThumbnailDurationMs" +
                    ", startMs = $customThumbnailRangeStartOnWallClockMs" +
                    ", endMs = $customThumbnailRangeEndOnWallClockMs" +
                    ", positionMs = $positionMs" +
                    ", adjustedPositionMs = $adjustedPositionMs"
        )

        // The checks run in order and the first match throws; because throwRangeError returns
        // Nothing, only a value that passes every check reaches the return.
        when {
            adjustedPositionMs < customThumbnailRangeStartOnWallClockMs -> throwRangeError(
                adjustedPositionMs,
                positionMs,
                customThumbnailRangeStartOnWallClockMs,
                customThumbnailRangeEndOnWallClockMs,
                thumbnailDurationMs,
                highestThumbnailDuration,
                "is before start"
            )

            adjustedPositionMs > customThumbnailRangeEndOnWallClockMs -> throwRangeError(
                adjustedPositionMs,
                positionMs,
                customThumbnailRangeStartOnWallClockMs,
                customThumbnailRangeEndOnWallClockMs,
                thumbnailDurationMs,
                highestThumbnailDuration,
                "is after end"
            )

            adjustedPositionMs % thumbnailDurationMs != 0L -> throwRangeError(
                adjustedPositionMs,
                positionMs,
                customThumbnailRangeStartOnWallClockMs,
                customThumbnailRangeEndOnWallClockMs,
                thumbnailDurationMs,
                highestThumbnailDuration,
                "is not a multiple of thumbnailDurationMs"
            )

            adjustedPositionMs < 0 -> throwRangeError(
                adjustedPositionMs,
                positionMs,
                customThumbnailRangeStartOnWallClockMs,
                customThumbnailRangeEndOnWallClockMs,
                thumbnailDurationMs,
                highestThumbnailDuration,
                "is negative"
            )
        }

        return adjustedPositionMs
    }

    /**
     * The value printed as customThumbnailDurationMs is whatever the caller passes, which here is
     * the larger duration.
     */
    private fun throwRangeError(
        adjustedPositionMs: Long,
        positionMs: Long,
        customThumbnailRangeStartOnWallClockMs: Long,
        customThumbnailRangeEndOnWallClockMs: Long,
        thumbnailDurationMs: Long,
        customThumbnailDurationMs: Long,
        text: String
    ): Nothing {
        throw CustomLiveThumbnailRangeException(
            "AdjustedPositionMs($adjustedPositionMs) $text for position $positionMs" +
                    " on Timeline $customThumbnailRangeStartOnWallClockMs" +
                    " to $customThumbnailRangeEndOnWallClockMs" +
                    " with thumbnailDurationMs $thumbnailDurationMs" +
                    " and customThumbnailDurationMs $customThumbnailDurationMs"
        )
    }
}
