/*
 * Turns a window of memory samples into two series, app used memory and Java used memory, scaled
 * to the largest app total seen by this instance. Null samples become -1 in both series, and the
 * label shows the peak app usage in the window.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.MemoryData
import java.util.Stack

internal class MemoryDataTransformer : DataTransformer<MemoryData> {

    /**
     * Raised by each call's newest app total and never lowered; it stays 0 until a sample reports
     * a total.
     */
    private var maxAvailable: Float = 0F

    override fun transform(samples: Stack<MemoryData?>): List<ChartData> {
        val totalUsed = samples.map { sampleItem ->
            sampleItem?.app?.used?: -1f
        }.toFloatArray()

        val javaAllocated = samples.map { sampleItem ->
            sampleItem?.java?.used?: -1f
        }.toFloatArray()

        // Only the newest sample's total is taken, with 0 for a null one; last() throws if the
        // stack is empty.
        val totalMemory = samples.map { sampleItem ->
            sampleItem?.app?.total?: 0f
        }.last()

        maxAvailable = maxAvailable.coerceAtLeast(totalMemory)

        return listOf(
            ChartData(
                maxAvailable,
                totalUsed,
                Style(color = 1),
                text = "Mem: ${totalUsed.max().toHumanReadable()}"
            ),
            ChartData(
                maxAvailable,
                javaAllocated,
                Style(color = 0)
            ),
        )
    }

    private companion object {
        private fun Float.toHumanReadable(): String {
            return when {
                // Negatives, including the -1 for null samples, give N/A; 5242880 gives 5.0 MB.
                this == Float.MIN_VALUE || this < 0 -> "N/A"
                this < 1024 -> "$this B"
                this <= 1.048524E6f -> String.format("%.1f KB", this.toDouble() / 1024)
                this <= 1.0736894E9f -> String.format("%.1f MB", this.toDouble() / (1024 * 1024))
                else -> String.format("%.1f GB", this.toDouble() / (1024 * 1024 * 1024))
            }
        }
    }
}
