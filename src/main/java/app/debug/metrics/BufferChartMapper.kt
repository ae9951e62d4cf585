/*
 * Turns a window of buffer-health samples into four series on one y-axis: the buffer level in
 * milliseconds, plus unfilled lines for the min threshold, the max threshold and the newest
 * limited buffer. The y-axis ceiling is a running peak that toSeries keeps between calls.
 * BufferLabels derives both the legend's health text and its style level from the same classify
 * bucketing of the newest sample.
 */
package app.debug.metrics

import app.network.stats.BufferHealthData
import com.sky.core.player.sdk.debug.chart.ChartData
import graphics.Style
import java.util.Stack

internal class BufferChartMapper : ChartSampler<BufferHealthData> {

    /**
     * Carried across toSeries calls and only ever raised, so the ceiling never shrinks after a
     * spike.
     */
    private var peakBuffer: Float = 0f

    override fun toSeries(samples: Stack<BufferHealthData?>): List<ChartData> {
        val bufferValues = samples.map { it?.bufferInMs?.toFloat() ?: -1f }.toFloatArray()
        // Zero thresholds are turned into -1 like nulls, so a zero min makes both labels fall back
        // to N/A. A buffer of 0 is not converted, and it reads as Buffering.
        val lowerValues = samples.map { (it?.minBufferInMs?.toFloat() ?: -1f).zeroToMissing() }.toFloatArray()
        val higherValues = samples.map { (it?.maxBufferInMs?.toFloat() ?: -1f).zeroToMissing() }.toFloatArray()
        // Only the newest sample's limited buffer is read, and it is repeated across the whole
        // window, so this series is a flat line. last() needs a non-empty stack.
        val duration: Number = samples.last()?.limitedBufferInMs ?: -1f
        val durationValues =
            samples.map { duration.toFloat().zeroToMissing() }.toFloatArray()

        // Peak tracks the chart's y-axis ceiling, with ~10% headroom above the highest value seen so far.
        val dataPeak = higherValues.last().coerceAtLeast(bufferValues.last())
        // Only the newest max threshold and the newest buffer value feed the peak, and -1
        // placeholders can never raise it.
        peakBuffer = peakBuffer.coerceAtLeast(dataPeak)
        // Example: a peak of 20000 ms gives 20000 + 2000 = 22000 as the max of every series below.
        val headroom = peakBuffer + (peakBuffer / 10)

        return listOf(
            ChartData(
                max = headroom,
                samples = bufferValues,
                legend = "Buffer: ${BufferLabels.bufferLabel(bufferValues.last())} - Health: ${BufferLabels.healthLabel(bufferValues.last(), lowerValues.last(), higherValues.last())}",
                style = Style(BufferLabels.healthLevel(bufferValues.last(), lowerValues.last(), higherValues.last())),
            ),
            // Min/max thresholds and duration are drawn on the same scale as the buffer series.
            ChartData(
                max = headroom,
                samples = lowerValues,
                style = Style(3, fill = false),
            ),
            ChartData(
                max = headroom,
                samples = higherValues,
                style = Style(3, fill = false),
            ),
            ChartData(
                max = headroom,
                samples = durationValues,
                style = Style(4, fill = false),
            ),
        )
    }

    // A value of 0 is treated as missing (-1).
    private fun Float.zeroToMissing(): Float = if (this == 0f) -1f else this

    /** Computes the buffer / health labels and level from buffer thresholds. */
    private object BufferLabels {

        fun bufferLabel(milliseconds: Float): String = milliseconds.formatSeconds()

        fun healthLabel(
            bufferInMs: Float,
            minBufferInMs: Float,
            maxBufferInMs: Float,
        ): String =
            bufferInMs.bufferStatus(
                minBufferInMs = minBufferInMs,
                maxBufferInMs = maxBufferInMs,
                overbufferingStatus = "Overbuffering",
                goodStatus = "Good",
                moderateStatus = "Moderate",
                poorStatus = "Poor",
            )

        /**
         * Gives the style index for the legend series: 0 for good, 4 for moderate or
         * overbuffering, 5 for poor or an empty buffer, and 0 when the thresholds are missing.
         */
        fun healthLevel(
            bufferInMs: Float,
            minBufferInMs: Float,
            maxBufferInMs: Float,
        ): Int =
            bufferInMs.bufferLevel(
                minBufferInMs = minBufferInMs,
                maxBufferInMs = maxBufferInMs,
                overbufferingLevel = 4,
                goodLevel = 0,
                moderateLevel = 4,
                poorLevel = 5,
            )

        /**
         * Example: 2500 ms becomes 2.5s, and any negative value becomes N/A.
         */
        private fun Float.formatSeconds(): String =
            with(this) {
                when {
                    this < 0f -> "N/A"
                    else -> "%.1fs".format(this.toDouble() / 1000f)
                }
            }

        /**
         * Maps a buffer value onto a health bucket relative to the configured min/max thresholds.
         * Wider sub-thresholds are used when [minBufferInMs] == [maxBufferInMs].
         */
        private fun <T> Float.classify(
            minBufferInMs: Float,
            maxBufferInMs: Float,
            overbufferingValue: T,
            goodValue: T,
            moderateValue: T,
            poorValue: T,
        ): T {
            val degenerate = minBufferInMs == maxBufferInMs
            val overbufferingSubThresholdPct = if (degenerate) 30f else 10f
            val moderateSubThresholdPct = if (degenerate) 80f else 10f
            val good = maxBufferInMs + (overbufferingSubThresholdPct * maxBufferInMs / 100f)
            val moderate =
                when (degenerate) {
                    true -> minBufferInMs - (50f * minBufferInMs / 100f)
                    false,
                    ->
                        minBufferInMs + (25f * minBufferInMs / 100f)
                }
            val poor = minBufferInMs - (moderateSubThresholdPct * minBufferInMs / 100f)
            // Thresholds are checked from the top down, so the first one met wins. With min 2000
            // and max 10000, the bounds are 11000, 2500 and 1800, so 12000 is Overbuffering, 5000
            // Good, 2000 Moderate and 1000 Poor. With min = max = 4000, the bounds are 5200, 2000
            // and 800, so 3000 is Good.
            return when {
                this >= good -> overbufferingValue
                this >= moderate -> goodValue
                this >= poor -> moderateValue
                else -> poorValue
            }
        }

        /** Formats the buffer health label from buffer thresholds. */
        private fun Float.bufferStatus(
            minBufferInMs: Float,
            maxBufferInMs: Float,
            overbufferingStatus: String,
            goodStatus: String,
            moderateStatus: String,
            poorStatus: String,
        ): String =
            when {
                // A missing min threshold wins over any buffer value. An exactly empty buffer is
                // reported as Buffering before classify runs.
                minBufferInMs == -1f -> "N/A"
                this == 0f -> "Buffering"
                else ->
                    classify(
                        minBufferInMs,
                        maxBufferInMs,
                        overbufferingStatus,
                        goodStatus,
                        moderateStatus,
                        poorStatus,
                    )
            }

        /** Maps the same buffer thresholds to a level. Shares sub-threshold rules with [bufferStatus]. */
        private fun Float.bufferLevel(
            minBufferInMs: Float,
            maxBufferInMs: Float,
            overbufferingLevel: Int,
            goodLevel: Int,
            moderateLevel: Int,
            poorLevel: Int,
        ): Int =
            when {
                // Mirrors the order in bufferStatus: missing thresholds give level 0, and an empty
                // buffer gives 5, the same as poor.
                minBufferInMs == -1f -> 0
                this == 0f -> 5
                else ->
                    classify(
                        minBufferInMs,
                        maxBufferInMs,
                        overbufferingLevel,
                        goodLevel,
                        moderateLevel,
                        poorLevel,
                    )
            }
    }
}
