/*
 * Turns a window of buffer samples into four series on one scale: the current buffer, coloured and
 * labelled by a health rating; the requested minimum and maximum; and a flat line at the newest
 * buffer limit. Null samples, and zero minimum, maximum or limit values, become -1. The rating
 * compares the window's peak buffer with the peak minimum and maximum through bufferSelector,
 * which switches thresholds when minimum equals maximum. The scale only grows while the same
 * instance is reused.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.BufferHealthData
import java.util.Stack

internal class BufferHealthDataTransformer : DataTransformer<BufferHealthData> {

    /**
     * Largest peak maximum or buffer seen by this instance; it never shrinks, so the scale stays
     * steady between calls.
     */
    private var lastMaxValue: Float = 0F

    override fun transform(samples: Stack<BufferHealthData?>): List<ChartData> {
        val bufferInMs = samples.map { sampleItem ->
            sampleItem?.bufferInMs?: -1f
        }.toFloatArray()

        // minBufferInMs and maxBufferInMs values of 0 are replaced with -1
        val minBufferInMs = samples.map { sampleItem ->
            ensureBufferValue(sampleItem?.minBufferInMs?: -1f)
        }.toFloatArray()
        val maxBufferInMs = samples.map { sampleItem ->
            ensureBufferValue(sampleItem?.maxBufferInMs?: -1f)
        }.toFloatArray()
        // Only the newest sample's limit is used. last() throws on an empty stack, and so do the
        // max() calls below, so the samples must not be empty.
        val bufferLimit = samples.last()?.limitedBufferInMs?: -1f

        // Every element gets that same limit, which draws a flat line as long as the window.
        val limitedBufferInMs = samples.map {
            ensureBufferValue(bufferLimit.toFloat())
        }.toFloatArray()

        // Keeps the largest max buffer or buffer value seen so far.
        lastMaxValue = lastMaxValue.coerceAtLeast(
            maxBufferInMs.max().coerceAtLeast(
                bufferInMs.max()
            )
        )

        // Leaves 10% headroom above the largest value.
        val maxValue = lastMaxValue + (lastMaxValue / 10f)

        // The labels use the largest buffer in the window, not the newest sample; for example, a
        // peak of 12345 ms shows as 12.3s.
        val bufferInSeconds = bufferInMs.max().toSeconds()
        val healthLabel = bufferInMs.max().toHealth(
            minBufferInMs.max(),
            maxBufferInMs.max()
        )
        val healthColor = bufferInMs.max().toHealthColor(
            minBufferInMs.max(),
            maxBufferInMs.max()
        )

        return listOf(
            ChartData(
                maxValue,
                bufferInMs,
                Style(
                    color = healthColor
                ),
                "Buffer: $bufferInSeconds - Health: $healthLabel"
            ),
            ChartData(
                maxValue,
                minBufferInMs,
                Style(
                    3,
                    false
                )
            ),
            ChartData(
                maxValue,
                maxBufferInMs,
                Style(
                    3,
                    false
                )
            ),
            ChartData(
                maxValue,
                limitedBufferInMs,
                Style(
                    4,
                    false
                )
            ),
        )
    }

    // Replaces 0 values with -1F.
    private fun ensureBufferValue(bufferValue: Float): Float {
        return if (bufferValue == 0F) -1F else bufferValue
    }

    private companion object {

        private const val OVERBUFFERING_PERCENTAGE: Float = 10f
        private const val MODERATE_PERCENTAGE: Float = 25f
        private const val POOR_PERCENTAGE: Float = 10f

        /**
         * These overbuffering and poor percentages replace the ones above when the minimum equals
         * the maximum.
         */
        private const val DRIP_FEED_OVERBUFFERING_PERCENTAGE: Float = 30f
        private const val DRIP_FEED_MODERATE_PERCENTAGE: Float = 50f
        private const val DRIP_FEED_POOR_PERCENTAGE: Float = 80f

        /**
         * @param bufferInMs The current duration of buffered media.
         * @param minBufferInMs The requested minimum duration to maintain as buffer.
         * @param maxBufferInMs The requested maximum duration to maintain as buffer.
         */
        private fun <T> bufferSelector(
            bufferInMs: Float,
            minBufferInMs: Float,
            maxBufferInMs: Float,
            overbufferingValue: T,
            goodValue: T,
            moderateValue: T,
            poorValue: T
        ): T {
            val isDripFeed = isDripFeedStrategy(
                minBufferInMs,
                maxBufferInMs
            )

            val overbufferingPercentage = if (isDripFeed) {
                DRIP_FEED_OVERBUFFERING_PERCENTAGE
            } else {
                OVERBUFFERING_PERCENTAGE
            }

            val poorPercentage = if (isDripFeed) {
                DRIP_FEED_POOR_PERCENTAGE
            } else {
                POOR_PERCENTAGE
            }

            // For a minimum of 10000 and a maximum of 30000, upperBound is 30000 + 3000 = 33000,
            // moderateFloor is 10000 + 2500 = 12500 and poorFloor is 10000 - 1000 = 9000. A buffer
            // of 20000 is then Good, 11000 is Moderate and 8000 is Poor.
            val upperBound =
                maxBufferInMs + overbufferingPercentage * maxBufferInMs / 100
            val moderateFloor = when {
                // In the drip-feed case, with minimum and maximum both 20000, upperBound is 26000,
                // moderateFloor is 10000 and poorFloor is 20000 - 16000 = 4000.
                isDripFeed -> minBufferInMs - (50 * minBufferInMs) / 100
                else -> minBufferInMs + (MODERATE_PERCENTAGE * minBufferInMs) / 100
            }
            val poorFloor = minBufferInMs - (poorPercentage * minBufferInMs) / 100

            // The checks run from the highest bound down and the first match wins, so a buffer
            // exactly on a bound gets the better rating.
            return when {
                bufferInMs >= upperBound -> overbufferingValue
                bufferInMs >= moderateFloor -> goodValue
                bufferInMs >= poorFloor -> moderateValue
                else -> poorValue
            }
        }

        private fun Float.toHealth(
            minBufferInMs: Float,
            maxBufferInMs: Float
        ): String {
            return when {
                // A minimum of -1 means every sample had a null or zero minimum, so no rating is
                // given. A peak buffer of exactly 0 is reported as Buffering before any threshold
                // is checked.
                minBufferInMs == -1f -> "N/A"
                this == 0f -> "Buffering"
                else -> {
                    bufferSelector(
                        this,
                        minBufferInMs,
                        maxBufferInMs,
                        "Overbuffering",
                        "Good",
                        "Moderate",
                        "Poor"
                    )
                }
            }
        }

        private fun Float.toHealthColor(
            minBufferInMs: Float,
            maxBufferInMs: Float
        ): Int {
            return when {
                // These are the same checks as in toHealth, mapped to colour values; Overbuffering
                // and Moderate share the value 4.
                minBufferInMs == -1f -> 0
                this == 0f -> 5
                else -> {
                    bufferSelector(
                        this,
                        minBufferInMs,
                        maxBufferInMs,
                        4,
                        0,
                        4,
                        5
                    )
                }
            }
        }

        /**
         * Negative values, including the -1 for null samples, give N/A.
         */
        private fun Float.toSeconds(): String =
            if (this < 0) "N/A" else "${String.format("%.1f", (this.toDouble() / 1000)) + "s"}"

        /**
         * Equal minimum and maximum select the drip-feed thresholds; when both are -1, toHealth
         * and toHealthColor return before reaching this.
         */
        private fun isDripFeedStrategy(minBufferInMs: Float, maxBufferInMs: Float): Boolean = minBufferInMs == maxBufferInMs
    }
}
