/*
 * Turns a stack of signal samples into three single-value chart entries (downstream rate, upstream
 * rate and signal strength), all read from the most recent sample. The companion's extensions turn
 * each value into a label, and the signal level also picks the style color.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.SignalData
import java.util.Stack

internal class SignalDataTransformer : DataTransformer<SignalData> {

    /**
     * The stack must be non-empty, since last() throws on an empty list; only the last sample
     * reaches the result.
     */
    override fun transform(samples: Stack<SignalData>): List<ChartData> {
        // A null sample counts as 0, so it shows as "0 Bps" rather than "N/A".
        val downStreamSampleValues = samples.map { it?.downstreamBps ?: 0L }
        val latestDownstreamBps = downStreamSampleValues.last()

        val upStreamSampleValues = samples.map { it?.upstreamBps ?: 0L }
        val latestUpstreamBps = upStreamSampleValues.last()

        // A null sample or strength becomes -1, which later gives "No signal" and color 0.
        val bitrateSampleValues = samples.map { it?.signalStrength?.toFloat() ?: -1f }
        val latestSignalStrengthLevel = bitrateSampleValues.last()

        val latestSignalLevelColor = latestSignalStrengthLevel.toInt().toSignalLevelColor()

        val latestDownstreamBpsStr = latestDownstreamBps.toHumanReadableBandwidth()
        val latestUpstreamBandwidthStr = latestUpstreamBps.toHumanReadableBandwidth()
        val latestSignalLevelStr = latestSignalStrengthLevel.toInt().toHumanReadableSignalLevel()

        return listOf(
            ChartData(
                0f,
                floatArrayOf(latestDownstreamBps.toFloat()),
                unit = "▼ $latestDownstreamBpsStr"
            ),
            ChartData(
                0f,
                floatArrayOf(latestUpstreamBps.toFloat()),
                unit = "▲ $latestUpstreamBandwidthStr"
            ),
            ChartData(
                0f,
                floatArrayOf(latestSignalStrengthLevel),
                Style(latestSignalLevelColor),
                latestSignalLevelStr,
            )
        )
    }

    private companion object {
        private fun Int.toSignalLevelColor(): Int {
            // Levels 3 and 4 share color 0 with every unmatched level, such as 0, -1 or 5.
            return when (this) {
                in 3..4 -> 0
                2 -> 4
                1 -> 5
                else -> 0
            }
        }

        private fun Long.toHumanReadableBandwidth(): String {
            return when {
                this == Long.MIN_VALUE || this < 0 -> "N/A"
                this < 1024 -> "$this Bps"
                // Values are rounded to whole units, so 2048 gives "2 KBps" and 3145728 gives "3
                // MBps".
                this in 1024..1048524 -> "%.0f KBps".format(this / 1024.0)
                else -> "%.0f MBps".format(this / (1024.0 * 1024.0))
            }
        }

        private fun Int.toHumanReadableSignalLevel(): String {
            // Any level of 4 or more reads "Excellent"; zero and negative levels fall to "No
            // signal".
            return when (this) {
                in 4..Int.MAX_VALUE -> "Excellent"
                3 -> "Good"
                2 -> "Moderate"
                1 -> "Poor"
                else -> "No signal"
            }
        }
    }
}
