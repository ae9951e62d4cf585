/*
 * Derives a thumbnail duration in milliseconds from a DASH MultiSegmentBase. When a segment
 * timeline exists it takes the average of the timeline's durations, otherwise it takes the single
 * template duration, each scaled by timescale. A non-null tag only turns on debug logging of the
 * intermediate values.
 */
package com.sky.core.player.sdk.thumbnails

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.dash.manifest.SegmentBase.MultiSegmentBase

import com.sky.core.player.sdk.logging.CvsdkLog

@OptIn(UnstableApi::class)
fun MultiSegmentBase.thumbnailDurationMs(tag: String? = null): Long {
    val timeline = segmentTimeline
    return if (timeline != null) {
        // These sequences are lazy, so the timeline is walked again for average and for each
        // joinToString.
        val durations = timeline.asSequence().map {
            it.duration
        }
        val durationsMs = durations.map {
            // Scaled before the division, so fractions of a second are kept: 5400 * 1000 / 1000
            // = 5400.
            it * 1_000L / timescale
        }
        // An empty timeline averages to NaN, which toLong turns into 0.
        val averageDurationMs = durationsMs.average()
        // Truncates the average, so durations 2000 and 2001 average 2000.5 and give 2000.
        val durationMs = averageDurationMs.toLong()
        // One timestamp marks both the first and the last log line of this block.
        val timeStamp = System.currentTimeMillis()
        if (tag != null) {
            CvsdkLog.d(
                tag,
                "MultiSegmentBase.thumbnailDurationMs, start log of timeStamp: $timeStamp"
            )
        }
        if (tag != null) {
            CvsdkLog.d(
                tag,
                "durations: ${
                    durations.joinToString(",")
                }"
            )
        }
        if (tag != null) {
            CvsdkLog.d(
                tag,
                "durationsMs: ${
                    durationsMs.joinToString(",")
                }"
            )
        }
        if (tag != null) {
            CvsdkLog.d(
                tag,
                "durationMs average Double: $averageDurationMs"
            )
        }
        if (tag != null) {
            CvsdkLog.d(
                tag,
                "durationMs, average Long: $durationMs"
            )
        }
        if (tag != null) {
            CvsdkLog.d(
                tag,
                "MultiSegmentBase.thumbnailDurationMs, end log of timeStamp: $timeStamp"
            )
        }
        durationMs
    } else {
        // Scaled before the division, as on the timeline path.
        val durationMs = duration * 1_000L / timescale
        if (tag != null) {
            CvsdkLog.d(
                tag,
                "MultiSegmentBase.thumbnailDurationMs, durationMs from SegmentTemplate: $durationMs"
            )
        }
        durationMs
    }
}
