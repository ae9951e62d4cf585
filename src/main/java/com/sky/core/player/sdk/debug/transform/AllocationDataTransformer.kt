/*
 * Turns a window of allocation samples into two chart series on one shared scale: bytes in cache
 * and bytes in memory, with a label showing the newest total allocated. The scale is held in a
 * field that only grows, so reusing one instance keeps the chart steady between calls.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.AllocationData
import java.util.Stack

internal class AllocationDataTransformer : DataTransformer<AllocationData> {

    private var maxAvailable: Float = 0F

    override fun transform(samples: Stack<AllocationData?>): List<ChartData> {
        // Only the newest sample feeds the label; a null newest sample gives 0, shown as 0.0 B.
        val totalAllocated = samples.lastOrNull()?.totalBytesAllocated ?: 0F
        val totalUsed = samples.map { sampleItem ->
            sampleItem?.totalBytesInMemory ?: -1F
        }.toFloatArray()

        val releasableBufferBytes = samples.map { sampleItem ->
            sampleItem?.totalBytesInCache ?: -1F
        }.toFloatArray()

        // Null samples become -1, so a window of only nulls sums to -2 and leaves the scale
        // unchanged. The samples must not be empty, since max() throws on an empty array.
        maxAvailable = maxAvailable.coerceAtLeast(
            totalUsed.max() + releasableBufferBytes.max()
        )

        return listOf(
            ChartData(
                maxAvailable,
                releasableBufferBytes,
                Style(
                    color = 0
                ),
            ),
            ChartData(
                maxAvailable,
                totalUsed,
                Style(
                    color = 1
                ),
                "Alloc: ${toHumanReadable(totalAllocated)}"
            )
        )
    }

    private companion object {
        private fun toHumanReadable(bytes: Float): String {
            return when {
                // Float.MIN_VALUE is the smallest positive Float, so only that exact value and
                // negatives give N/A. For example, 2048 gives 2.0 KB, with the decimal separator
                // taken from the default locale.
                bytes == Float.MIN_VALUE || bytes < 0 -> "N/A"
                bytes < 1024 -> "$bytes B"
                bytes <= 1.048524E6f -> String.format("%.1f KB", bytes.toDouble() / 1024)
                bytes <= 1.0736894E9f -> String.format("%.1f MB", bytes.toDouble() / (1024 * 1024))
                else -> String.format("%.1f GB", bytes.toDouble() / (1024 * 1024 * 1024))
            }
        }
    }
}
