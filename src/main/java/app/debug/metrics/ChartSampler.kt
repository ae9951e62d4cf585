package app.debug.metrics

import app.network.stats.HealthData
import com.sky.core.player.sdk.debug.chart.ChartData
import java.util.Stack

/**
 * Converts a [Stack] of [ChartSample]s into a list of [ChartData] series for rendering by a chart.
 *
 * @param T the [ChartSample] type this sampler consumes.
 */
interface ChartSampler<T : HealthData> {
    /**
     * Receives the whole sample history, and each returned series holds one value per sample in
     * the same order.
     */
    fun toSeries(samples: Stack<T?>): List<ChartData>
}
