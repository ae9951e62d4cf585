/*
 * Turns a window of CPU samples into one series on a fixed 0 to 100 scale, coloured and labelled
 * by the highest device usage in the window. Null samples become -1 and show as N/A.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.CpuData
import java.util.Stack

internal class CpuDataTransformer : DataTransformer<CpuData> {

    override fun transform(samples: Stack<CpuData?>): List<ChartData> {
        val deviceUsage = samples.map { sampleItem ->
            sampleItem?.deviceUsage?: -1f
        }.toFloatArray()

        return listOf(
                ChartData(
                    maxPossible = 100f,
                    chartData = deviceUsage,
                    style = Style(color = deviceUsage.max().toColor()),
                    text = "Cpu: ${deviceUsage.max().toPercentage()}"
                )
        )
    }

    private companion object {

        private fun Float.toPercentage(): String {
            // Float.MIN_VALUE is the smallest positive Float, so only that value and negatives
            // give N/A; 72.6 prints as 73%.
            return if (this == Float.MIN_VALUE || this < 0) {
                "N/A"
            } else {
                String.format("%.0f%%", this.toDouble())
            }
        }

        private fun Float.toColor(): Int {
            return when {
                this == Float.MIN_VALUE || this < 0 -> 0
                // Thresholds are checked from high to low: 90 gives 5, 70 gives 4 and 30 gives 0.
                this >= 85f -> 5
                this >= 60f -> 4
                else -> 0
            }
        }
    }
}
