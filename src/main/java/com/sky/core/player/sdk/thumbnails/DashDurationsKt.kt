/*
 * Derives one thumbnail duration in milliseconds from a multi-segment base. When u is non-null, it
 * is the truncated average of the per-entry values from g; otherwise it is the single value from
 * f. Each value is multiplied by 1000 and divided by B.
 */
package com.sky.core.player.sdk.thumbnails

import androidx.media3.exoplayer.dash.manifest.B
import androidx.media3.exoplayer.dash.manifest.SegmentBase.MultiSegmentBase
import androidx.media3.exoplayer.dash.manifest.f
import androidx.media3.exoplayer.dash.manifest.g
import androidx.media3.exoplayer.dash.manifest.u
import logging.Logger

// Converts a duration in timescale ticks to milliseconds
private fun Long.toMilliseconds(segmentBase: MultiSegmentBase): Long = this * 1000 / B(segmentBase)

internal fun MultiSegmentBase.thumbnailDurationMs(log: String?): Long {
  // For example, if B returns 1000, entries of 2000, 2000 and 3000 ticks average 2333.33 ms, which
  // is kept as 2333. An empty list averages to NaN, which toLong turns into 0.
  val durationMs = u(this)?.let {
    val durations = it.asSequence()
      .map { timelineSegment -> g(timelineSegment) }
    val durationsMs = durations
      .map { duration -> duration.toMilliseconds(this) }
    val averageDurationMs = durationsMs.average()
    val durationMs = averageDurationMs.toLong()
    val timeStamp = System.currentTimeMillis()

    // These logs run only with a non-null tag. Both sequences are lazy, so each joinToString calls
    // g again.
    log?.also { tag -> Logger.d(tag) { "MultiSegmentBase.thumbnailDurationMs, start log of timeStamp: $timeStamp" } }
    log?.also { tag -> Logger.d(tag) { "durations: ${durations.joinToString(",") { it.toString() }}" } }
    log?.also { tag -> Logger.d(tag) { "durationsMs: ${durationsMs.joinToString(",") { it.toString() }}" } }
    log?.also { tag -> Logger.d(tag) { "durationMs average Double: $averageDurationMs" } }
    log?.also { tag -> Logger.d(tag) { "durationMs, average Long: $durationMs" } }
    log?.also { tag -> Logger.d(tag) { "MultiSegmentBase.thumbnailDurationMs, end log of timeStamp: $timeStamp" } }

    durationMs
  } ?: f(this).toMilliseconds(this).also { templateDurationMs ->
    log?.also { tag -> Logger.d(tag) { "MultiSegmentBase.thumbnailDurationMs, durationMs from SegmentTemplate: $templateDurationMs" } }
  }

  return durationMs
}
