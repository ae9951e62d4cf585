package app.debug.metrics

import app.network.stats.AllocationData
import com.sky.core.player.sdk.debug.chart.ChartData
import graphics.Style
import java.util.Stack

internal class AllocChartMapper : ChartSampler<AllocationData> {

    /**
     * Held across calls, so one mapper instance should serve one chart.
     */
    private var peakAlloc: Float = 0f

    override fun toSeries(samples: Stack<AllocationData?>): List<ChartData> {
        // An empty stack gives 0f here, which formats as "0.0 B".
        val allocValue = samples.lastOrNull()?.allocatedBytes?.toFloat() ?: 0f
        val alloc = samples.map { it?.allocatedBytes?.toFloat() ?: -1f }.toFloatArray()

        // Every sample feeds the peak, and it is never lowered, so the scale keeps the
        // largest sample value this mapper has seen.
        peakAlloc = peakAlloc.coerceAtLeast(alloc.maxOrNull() ?: 0f)
        return listOf(
            ChartData(
                max = peakAlloc,
                samples = alloc,
                legend = "Alloc: ${BytesFormatter.formatBytes(allocValue)}",
                style = Style(1),
            ),
        )
    }

    /** Formats a byte count into a human-readable string using binary units. */
    private object BytesFormatter {

        fun formatBytes(b: Float): String =
            with(b) {
                when {
                    this == Float.MIN_VALUE -> "N/A"
                    this < 0f -> "N/A"
                    this < KB -> "$this B"
                    // Values from 1024 up to this bound show in KB, e.g. 2048 bytes gives "2.0
                    // KB".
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
