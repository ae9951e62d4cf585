/*
 * Turns a stack of signal samples into three chart series of one point each: downstream rate,
 * upstream rate and signal level. Only the newest (last) sample is read. The private companion
 * builds each series' legend text and picks a color index for the signal series from the level
 * truncated to an integer.
 */
package app.debug.metrics

import com.newrelic.agent.android.instrumentation.Instrumented
import app.network.stats.SignalData
import com.sky.core.player.sdk.debug.chart.ChartData
import graphics.Style
import java.util.Stack

@Instrumented
class NetworkChartMapper2 : ChartSampler<SignalData> {

    override fun toSeries(samples: Stack<SignalData?>): List<ChartData> {
        // last() throws on an empty stack. A null sample yields 0 for both rates and -1f for the
        // signal, which later gives "No signal" and color index 0.
        val downstream = samples.map { it?.downstreamBps ?: 0L }.last()
        val upstream = samples.map { it?.upstreamBps ?: 0L }.last()
        val signalLevel = samples.map { it?.signalStrength?.toFloat() ?: -1.0f }.last()

        val signalLevelInt = signalLevel.toInt()
        val colors = ChartFormatter.colorIndexForLevel(signalLevelInt)
        val style = Style(colors)
        val downstreamLabel = ChartFormatter.bitrateLabel(downstream)
        val upstreamLabel = ChartFormatter.bitrateLabel(upstream)
        val signalLabel = ChartFormatter.signalLabel(signalLevelInt)

        return listOf(
            ChartData(
                0f,
                samples = floatArrayOf(downstream.toFloat()),
                legend = "▼ $downstreamLabel"
            ),
            ChartData(
                0f,
                samples = floatArrayOf(upstream.toFloat()),
                legend = "▲ $upstreamLabel"
            ),
            ChartData(
                0f,
                samples = floatArrayOf(signalLevel),
                style = style,
                legend = signalLabel
            )
        )
    }

    private companion object ChartFormatter {
        private fun bitrateLabel(bps: Long): String {
            // Negative rates print N/A. Otherwise 2048 lands in the second branch as "2 KBps", and
            // 3145728 reaches the last branch as "3 MBps".
            if (bps == Long.MIN_VALUE || bps < 0L) return "N/A"
            return when {
                bps < 1024L -> "$bps Bps"
                bps <= 1048524L -> String.format("%.0f KBps", bps / 1024.0)
                else -> String.format("%.0f MBps", bps / 1048576.0)
            }
        }

        private fun signalLabel(level: Int): String = when {
            level >= 4 -> "Excellent"
            level >= 3 -> "Good"
            level >= 2 -> "Moderate"
            level >= 1 -> "Poor"
            else       -> "No signal"
        }

        /**
         * Levels of 3 and above and levels below 1 both map to index 0.
         */
        private fun colorIndexForLevel(level: Int): Int = when {
            level >= 3 -> 0
            level >= 2 -> 4
            level >= 1 -> 5
            else       -> 0
        }
    }
}
