/*
 * Charts Java heap usage and native usage on one scale, with the newest heap usage in the legend.
 * The scale's ceiling is the largest Java heap total seen so far, held in a field across calls.
 */
package app.debug.metrics

import app.network.stats.MemoryData
import com.sky.core.player.sdk.debug.chart.ChartData
import graphics.Style
import java.util.Stack

internal class MemoryChartMapper : ChartSampler<MemoryData> {

    private var peakMemory: Float = 0f

    override fun toSeries(samples: Stack<MemoryData?>): List<ChartData> {
        val usedValues = samples.map { it?.java?.used?.toFloat() ?: -1f }.toFloatArray()
        val nativeValues = samples.map { it?.native?.used?.toFloat() ?: -1f }.toFloatArray()
        // Totals default to 0 rather than -1, so a null newest sample leaves the peak unchanged.
        // Only the newest total is read, and last() needs a non-empty stack.
        val totalValues = samples.map { it?.java?.total?.toFloat() ?: 0f }

        peakMemory = peakMemory.coerceAtLeast(totalValues.last())

        return listOf(
            ChartData(
                max = peakMemory,
                samples = usedValues,
                legend = "Mem: ${MemoryFormatter.formatBytes(usedValues.last())}",
                style = Style(1),
            ),
            ChartData(
                max = peakMemory,
                samples = nativeValues,
                style = Style(0),
            ),
        )
    }

    /** Formats a byte count into a human-readable string using binary units. */
    private object MemoryFormatter {

        fun formatBytes(b: Float): String =
            with(b) {
                when {
                    this == Float.MIN_VALUE -> "N/A"
                    this < 0f -> "N/A"
                    // Below 1024 the raw float is printed, e.g. 512.0 B. Above that, 1536 becomes
                    // 1.5 KB, and larger values switch to MB and then GB at the two limit
                    // constants.
                    this < KB -> "$this B"
                    this <= KB_IN_BYTES -> "%.1f KB".format(this / KB)
                    this <= MB_IN_BYTES -> "%.1f MB".format(this / MB)
                    else -> "%.1f GB".format(this / GB)
                }
            }

        private const val KB = 1024.0
        private const val MB = KB * KB
        private const val GB = MB * KB
        private const val KB_IN_BYTES = 1.048524E6f
        private const val MB_IN_BYTES = 1.0736894E9f
    }
}
