/*
 * Turns a window of network samples into four series: total and process traffic on one scale,
 * total bandwidth on a second, and estimated bandwidth on a third built by
 * toEstimatedBandwidhtChartData. Each scale is 125% of its window peak, but it is kept in a field
 * that only grows, so reusing one instance keeps the chart steady. Labels show window peaks as
 * process / total. Traffic and estimated bandwidth default to 0 for null samples, while the two
 * bandwidth series default to -1.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.NetworkData
import java.util.Stack

internal class NetworkDataTransformer : DataTransformer<NetworkData> {
    /**
     * Scales for the three chart groups; each holds the largest padded peak seen by this instance.
     */
    private var prevStatsMax = 0f
    private var prevBandwidthMax = 0f
    private var prevEstimatedBandwidthMax = 0f

    override fun transform(samples: Stack<NetworkData?>): List<ChartData> {
        val totalStats = samples.map {
            it?.totalStats?.totalInBytes?: 0.0f
        }.toFloatArray()

        val processStats = samples.map {
            it?.processStats?.totalInBytes?: 0.0f
        }.toFloatArray()

        // maxOrNull keeps the scale at 0 for an empty stack, but the labels below call max(),
        // which throws on an empty array.
        val totalStatsMax = (totalStats.maxOrNull() ?: 0f)
            .coerceAtLeast(processStats.maxOrNull()?: 0f)

        // With EXTRA_UPPER_LIMIT at 25, a peak of 4000 bytes gives 4000 + 1000 = 5000.
        prevStatsMax = prevStatsMax
            .coerceAtLeast(totalStatsMax + totalStatsMax * EXTRA_UPPER_LIMIT / 100)

        val totalBandwidth = samples.map {
            it?.totalBandwidth?.bandwidthBbps?: -1.0f
        }.toFloatArray()

        val processBandwidth = samples.map {
            it?.processBandwidth?.bandwidthBbps?: -1.0f
        }.toFloatArray()

        // A window of only null samples gives -1 here, and the padded value of -1.25 leaves
        // prevBandwidthMax unchanged.
        val totalBandwidthMax = (totalBandwidth.maxOrNull() ?: 0f)
            .coerceAtLeast(processBandwidth.maxOrNull()?: 0f)

        prevBandwidthMax = prevBandwidthMax
            .coerceAtLeast(totalBandwidthMax + totalBandwidthMax * EXTRA_UPPER_LIMIT / 100)

        // The order is fixed: total traffic, process traffic, total bandwidth, then estimated
        // bandwidth; the process traffic series carries no label.
        return listOf(
            ChartData(
                prevStatsMax,
                totalStats,
                Style(
                    color = 1
                ),
                "Network: ${processStats.max().toHumanReadable()} / ${totalStats.max().toHumanReadable()}"
            ),
            ChartData(
                prevStatsMax,
                processStats,
                Style(
                    color = 0
                )
            ),
            ChartData(
                prevBandwidthMax,
                totalBandwidth,
                Style(
                    3,
                    false
                ),
                "Bandwidth: ${processBandwidth.max().toHumanReadableBandwidth(bytes = true)} / ${totalBandwidth.max().toHumanReadableBandwidth(bytes = true)}"
            ),
            toEstimatedBandwidhtChartData(samples)
        )
    }

    /**
     * Builds the estimated bandwidth series and, as a side effect, raises
     * prevEstimatedBandwidthMax by the same 25% padding.
     */
    private fun toEstimatedBandwidhtChartData(samples: Stack<NetworkData?>): ChartData {
        val estimatedBandwidth = samples.map {
            it?.bandwidthBps?: 0.0f
        }.toFloatArray()

        val estimatedBandwidthMax = (estimatedBandwidth.maxOrNull() ?: 0f)

        prevEstimatedBandwidthMax = prevEstimatedBandwidthMax
            .coerceAtLeast(estimatedBandwidthMax + estimatedBandwidthMax * EXTRA_UPPER_LIMIT / 100)

        return ChartData(
            prevEstimatedBandwidthMax,
            estimatedBandwidth,
            Style(
                6,
                false
            ),
            "Estimated Bandwidth: ${estimatedBandwidth.max().toHumanReadableBandwidth(bytes = false)}"
        )
    }

    private companion object {
        const val EXTRA_UPPER_LIMIT = 25f

        private fun Float.toHumanReadable(): String {
            return when {
                // Under 1024 the raw Float is printed, so 512 gives 512.0 B.
                this == Float.MIN_VALUE || this < 0 -> "N/A"
                this < 1024 -> "$this B"
                this <= 1.048524E6f -> String.format("%.1f KB", this.toDouble() / 1024)
                this <= 1.0736894E9f -> String.format("%.1f MB", this.toDouble() / (1024 * 1024))
                else -> String.format("%.1f GB", this.toDouble() / (1024 * 1024 * 1024))
            }
        }

        /**
         * Scales the value the same way as toHumanReadable but with K, M or G prefixes, then
         * appends Bps when bytes is true and bps otherwise; 2048 with bytes true gives 2.0 KBps.
         */
        private fun Float.toHumanReadableBandwidth(bytes: Boolean): String {
            val normalizedBandwidth = when {
                this == Float.MIN_VALUE || this < 0 -> "N/A"
                this < 1024 -> "$this "
                this <= 1.048524E6f -> String.format("%.1f K", this.toDouble() / 1024)
                this <= 1.0736894E9f -> String.format("%.1f M", this.toDouble() / (1024 * 1024))
                else -> String.format("%.1f G", this.toDouble() / (1024 * 1024 * 1024))
            }
            return if (bytes) {
                "${normalizedBandwidth}Bps"
            } else {
                "${normalizedBandwidth}bps"
            }
        }
    }
}
