/*
 * Snaps a playback position onto a thumbnail boundary inside a timeline and rejects results that
 * fall outside it. adjustPosition picks the larger of the two durations as the step and
 * alignPosition rounds onto it. Any out-of-range result becomes a ThumbnailException.
 */
package com.sky.core.player.sdk.thumbnails

import logging.Logger
import logging.createLogTag
import kotlin.math.ceil
import kotlin.math.floor

internal object ThumbnailPositionCalculator {

  private val logTag = createLogTag(this)

  private fun Long.clamp(min: Long, max: Long): Long = Math.max(min, Math.min(max, this))

  private fun throwInvalid(adjustedPositionMs: Long, positionMs: Long, startMs: Long, endMs: Long, thumbnailDurationMs: Long, customThumbnailDurationMs: Long, reason: String) {
    throw ThumbnailException("AdjustedPositionMs($adjustedPositionMs) $reason for position $positionMs on Timeline $startMs to $endMs with thumbnailDurationMs $thumbnailDurationMs and customThumbnailDurationMs $customThumbnailDurationMs")
  }
  private fun alignPosition(positionMs: Long, startMs: Long, endMs: Long, thumbnailDurationMs: Long, customThumbnailDurationMs: Long): Long {
    val clampedPositionMs = positionMs.clamp(startMs, endMs)
    val ratio = customThumbnailDurationMs.toDouble() / thumbnailDurationMs

    // clampedPositionMs / customThumbnailDurationMs is integer division done before ratio is
    // applied. Position 25000 with thumbnail 5000 and custom 10000 gives 2 * 2.0 = 4, so 20000.
    // With equal durations of 5000, 27000 snaps down to 25000.
    val adjustedPositionMs = (thumbnailDurationMs * ceil(clampedPositionMs / customThumbnailDurationMs * ratio)).toLong()
    return when {
      // The result shifts by whole custom intervals counted in thumbnails, rounding up when moving
      // forward and down when moving back. It may still be out of range, which adjustPosition
      // checks.
      adjustedPositionMs < startMs -> adjustedPositionMs + thumbnailDurationMs * ceil(ratio).toLong()
      adjustedPositionMs > endMs -> adjustedPositionMs - thumbnailDurationMs * floor(ratio).toLong()
      else -> adjustedPositionMs
    }
  }
  fun adjustPosition(positionMs: Long, startMs: Long, endMs: Long, thumbnailDurationMs: Long, customThumbnailDurationMs: Long): Long {

    // A custom duration shorter than the manifest one is ignored, keeping ratio at 1 or more.
    val theRealThumbnailDurationMs = maxOf(customThumbnailDurationMs, thumbnailDurationMs)
    val result = alignPosition(positionMs, startMs, endMs, thumbnailDurationMs, theRealThumbnailDurationMs)

    Logger.d(logTag) { "thumbnailDurationMs = $thumbnailDurationMs, customThumbnailDurationMs = $customThumbnailDurationMs, startMs = $startMs, endMs = $endMs, positionMs = $positionMs, adjustedPositionMs = $result" }

    when {
      result < startMs -> throwInvalid(result, positionMs, startMs, endMs, thumbnailDurationMs, theRealThumbnailDurationMs, "is before start")
      result > endMs -> throwInvalid(result, positionMs, startMs, endMs, thumbnailDurationMs, theRealThumbnailDurationMs, "is after end")
      result % thumbnailDurationMs != 0L -> throwInvalid(result, positionMs, startMs, endMs, thumbnailDurationMs, theRealThumbnailDurationMs, "is not a multiple of thumbnailDurationMs")
      result < 0 -> throwInvalid(result, positionMs, startMs, endMs, thumbnailDurationMs, theRealThumbnailDurationMs, "is negative")
    }

    return result
  }
}
