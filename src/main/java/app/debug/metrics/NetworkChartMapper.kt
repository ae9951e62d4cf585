/*
 * Builds four network chart series from a sample window, using three scales. Total and process
 * traffic share the first scale, the total transfer rate has the second, and the estimated
 * bandwidth has the third. Each scale is a running peak field that only grows, set 25% above the
 * largest value in the current window. Legends show the newest process value before the newest
 * total, formatted by NetworkFormatter.
 */
package app.debug.metrics

import app.network.stats.NetworkData
import com.sky.core.player.sdk.debug.chart.ChartData
import graphics.Style
import java.util.Stack

internal class NetworkChartMapper : ChartSampler<NetworkData> {

    /**
     * Three independent ceilings, one per scale, carried across calls and never lowered.
     */
    private var peakNetwork: Float = 0f
    private var peakBandwidth: Float = 0f
    private var peakEstimatedBandwidth: Float = 0f

    override fun toSeries(samples: Stack<NetworkData?>): List<ChartData> {
        // Missing traffic samples become 0, while the rate series below use -1. So a missing
        // sample shows as 0.0 B in the legend rather than N/A.
        val networkValues = samples.map { it?.totalStats?.value ?: 0f }.toFloatArray()
        val memoryValues = samples.map { it?.processStats?.value ?: 0f }.toFloatArray()

        val networkPeak = (networkValues.maxOrNull() ?: 0f).coerceAtLeast(memoryValues.maxOrNull() ?: 0f)
        // Uses the maximum over both series and the whole window. Example: a window max of 800
        // gives 800 + 200 = 1000, which is kept only if it is above the stored peak.
        peakNetwork = peakNetwork.coerceAtLeast(networkPeak + (networkPeak * 25f / 100f))

        val bandwidthValues = samples.map { it?.totalBandwidth?.bytesPerSecond?.toFloat() ?: -1f }.toFloatArray()
        val memoryBandwidthValues = samples.map { it?.processBandwidth?.bytesPerSecond?.toFloat() ?: -1f }.toFloatArray()

        val bandwidthPeak =
            (bandwidthValues.maxOrNull() ?: 0f).coerceAtLeast(
                memoryBandwidthValues.maxOrNull() ?: 0f,
            )
        // The process rate is not drawn as its own series, but it still raises this scale and
        // appears in the legend.
        peakBandwidth = peakBandwidth.coerceAtLeast(bandwidthPeak + (25f * bandwidthPeak / 100f))

        return listOf(
            ChartData(
                max = peakNetwork,
                samples = networkValues,
                legend = "Network: ${NetworkFormatter.formatBytes(memoryValues.last())} / ${NetworkFormatter.formatBytes(networkValues.last())}",
                style = Style(1),
            ),
            ChartData(
                max = peakNetwork,
                samples = memoryValues,
                style = Style(0),
            ),
            ChartData(
                max = peakBandwidth,
                samples = bandwidthValues,
                legend = "Bandwidth: ${NetworkFormatter.formatRate(memoryBandwidthValues.last(), true)} / ${NetworkFormatter.formatRate(bandwidthValues.last(), true)}",
                style = Style(3, fill = false),
            ),
            estimatedBandwidthSeries(samples),
        )
    }

    private fun estimatedBandwidthSeries(samples: Stack<NetworkData?>): ChartData {
        // Missing values become 0. The legend gets the lowercase bps suffix because isBytes is
        // false.
        val estimatedBandwidth = samples.map { it?.bandwidthBps?.toFloat() ?: 0f }.toFloatArray()
        val estimatedBandwidthPeak = estimatedBandwidth.maxOrNull() ?: 0f
        peakEstimatedBandwidth =
            peakEstimatedBandwidth.coerceAtLeast(
                estimatedBandwidthPeak + (25f * estimatedBandwidthPeak / 100f),
            )
        // The legend reads last(), so the stack must not be empty.
        return ChartData(
            max = peakEstimatedBandwidth,
            samples = estimatedBandwidth,
            legend = "Estimated Bandwidth: ${NetworkFormatter.formatRate(estimatedBandwidth.last(), false)}",
            style = Style(6, fill = false),
        )
    }

    /** Formats network byte counts and byte rates into human-readable strings. */
    private object NetworkFormatter {

        fun formatBytes(b: Float): String = bytesText(b)

        fun formatRate(
            bps: Float,
            isBytes: Boolean,
        ): String =
            rateText(bps, isBytes)

        private fun bytesText(b: Float): String =
            with(b) {
                when {
                    this == Float.MIN_VALUE -> "N/A"
                    this < 0f -> "N/A"
                    this < KB -> "$this B"
                    this <= KB_IN_BYTES -> "%.1f KB".format(this / KB)
                    this <= MB_IN_BYTES -> "%.1f MB".format(this / MB)
                    else -> "%.1f GB".format(this / GB)
                }
            }

        private fun rateText(
            bps: Float,
            isBytes: Boolean,
        ): String {
            val value =
                when {
                    bps == Float.MIN_VALUE -> "N/A"
                    bps < 0f -> "N/A"
                    // Example: 500 gives 500.0 Bps or 500.0 bps, and 2048 gives 2.0 KBps. The unit
                    // suffix is added after the prefix by the isBytes branch below.
                    bps < KB -> "$bps "
                    bps <= KB_IN_BYTES -> "%.1f K".format(bps / KB)
                    bps <= MB_IN_BYTES -> "%.1f M".format(bps / MB)
                    else -> "%.1f G".format(bps / GB)
                }

            return with(isBytes) {
                when {
                    this -> "${value}Bps"
                    else -> "${value}bps"
                }
            }
        }

        private const val KB = 1024.0
        private const val MB = KB * KB
        private const val GB = MB * KB
        private const val KB_IN_BYTES = 1.048524E6f
        private const val MB_IN_BYTES = 1.0736894E9f
    }
}
