// Stands in for the modified Media3's heuristics bandwidth statistic (r4.b_2) and heuristics
// estimator configuration (r4.a_2); the served Media3 has neither. The statistic is a sliding
// percentile (median) of sample bitrates weighted by the square root of their bytes, over at most
// slidingWindowMaxWeight of weight.
package r4

import androidx.media3.common.C
import androidx.media3.exoplayer.upstream.SlidingPercentile
import androidx.media3.exoplayer.upstream.experimental.BandwidthStatistic
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic

class b_2(val slidingWindowMaxWeight: Int, val useSmallSamplesOverTime: Boolean) : BandwidthStatistic {
    private val percentile = SlidingPercentile(slidingWindowMaxWeight)
    private var samples = 0

    override fun addSample(bytes: Long, durationUs: Long) {
        if (durationUs <= 0L || bytes <= 0L) return
        val bitrate = bytes * 8 * C.MICROS_PER_SECOND / durationUs
        percentile.addSample(Math.sqrt(bytes.toDouble()).toInt().coerceAtLeast(1), bitrate.toFloat())
        samples++
    }

    override fun getBandwidthEstimate(): Long =
        if (samples == 0) C.TIME_UNSET else percentile.getPercentile(0.5f).toLong()

    override fun reset() {
        percentile.reset()
        samples = 0
    }
}

/** Heuristics estimator configuration: initial estimate fraction, estimate frequency, statistic. */
class a_2(
    val initialBitrateEstimateFraction: Float,
    val bitrateEstimateFrequencyMs: Long,
    statistic: BandwidthStatistic,
) : e5.a_2(statistic) {
    class b_2 {
        private var fraction = 0.5f
        private var frequencyMs = 2_000L
        private var statistic: BandwidthStatistic = SlidingWeightedAverageBandwidthStatistic()
        fun h(fraction: Float) = apply { this.fraction = fraction }
        fun g(frequencyMs: Long) = apply { this.frequencyMs = frequencyMs }
        fun f(statistic: BandwidthStatistic) = apply { this.statistic = statistic }
        fun e(): e5.a_2 = a_2(fraction, frequencyMs, statistic)
    }
}
