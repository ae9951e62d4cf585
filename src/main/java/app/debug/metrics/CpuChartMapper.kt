/*
 * Charts device CPU usage on a fixed 0–100 scale, and the newest sample picks the legend text and
 * style level through CpuFormatter.
 */
package app.debug.metrics

import app.network.stats.CpuData
import com.sky.core.player.sdk.debug.chart.ChartData
import graphics.Style
import java.util.Stack

internal class CpuChartMapper : ChartSampler<CpuData> {

    override fun toSeries(samples: Stack<CpuData?>): List<ChartData> {
        // Null samples become -1, which both formatter functions treat as N/A with level 0.
        val cpuValues = samples.map { it?.deviceUsage ?: -1f }.toFloatArray()
        val latest = cpuValues.last()

        return listOf(
            ChartData(
                max = 100f,
                samples = cpuValues,
                legend = "Cpu: ${CpuFormatter.labelOf(latest)}",
                style = Style(CpuFormatter.levelOf(latest)),
            ),
        )
    }

    /** Formats CPU samples into percentages and maps them to visual levels. */
    private object CpuFormatter {

        fun labelOf(percentage: Float): String =
            with(percentage) {
                when {
                    this == Float.MIN_VALUE -> "N/A"
                    this < 0f -> "N/A"
                    else -> "%.0f%%".format(this.toDouble())
                }
            }

        /**
         * Example: 72.4 gives the label 72% and level 4, 90 gives level 5, and anything under 60
         * stays at 0.
         */
        fun levelOf(percentage: Float): Int =
            with(percentage) {
                when {
                    this == Float.MIN_VALUE -> 0
                    this < 0f -> 0
                    this >= 85f -> 5
                    this >= 60f -> 4
                    else -> 0
                }
            }
    }
}
