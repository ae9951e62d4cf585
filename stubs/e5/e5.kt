// Stands in for the modified Media3's bandwidth-estimator configurations (e5.a_2, the linear-buffer
// e5.h_2 and segment-buffer e5.c_2 builders); the served Media3 has none. A configuration keeps its
// buffer bounds and statistic and builds the served Media3's CombinedParallelSampleBandwidthEstimator
// over that statistic.
package e5

import androidx.media3.exoplayer.upstream.experimental.BandwidthEstimator
import androidx.media3.exoplayer.upstream.experimental.BandwidthStatistic
import androidx.media3.exoplayer.upstream.experimental.CombinedParallelSampleBandwidthEstimator
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic

/** An estimator configuration: the statistic it estimates with. */
abstract class a_2(val statistic: BandwidthStatistic) {
    /** The estimator the bandwidth meter uses. */
    open fun estimator(): BandwidthEstimator =
        CombinedParallelSampleBandwidthEstimator.Builder().setBandwidthStatistic(statistic).build()
}

/** Linear-buffer estimator configuration. */
class h_2(val minBufferUs: Long, val maxBufferUs: Int, statistic: BandwidthStatistic) : a_2(statistic) {
    class b_2 {
        private var minBufferUs = 0L
        private var maxBufferUs = 0
        private var statistic: BandwidthStatistic = SlidingWeightedAverageBandwidthStatistic()
        fun g(minBufferUs: Long) = apply { this.minBufferUs = minBufferUs }
        fun h(maxBufferUs: Int) = apply { this.maxBufferUs = maxBufferUs }
        fun f(statistic: BandwidthStatistic) = apply { this.statistic = statistic }
        fun e(): a_2 = h_2(minBufferUs, maxBufferUs, statistic)
    }
}

/** Segment-buffer estimator configuration. */
class c_2(val minBufferUs: Long, val maxBufferUs: Int, statistic: BandwidthStatistic) : a_2(statistic) {
    class b_2 {
        private var minBufferUs = 0L
        private var maxBufferUs = 0
        private var statistic: BandwidthStatistic = SlidingWeightedAverageBandwidthStatistic()
        fun g(minBufferUs: Long) = apply { this.minBufferUs = minBufferUs }
        fun h(maxBufferUs: Int) = apply { this.maxBufferUs = maxBufferUs }
        fun f(statistic: BandwidthStatistic) = apply { this.statistic = statistic }
        fun e(): a_2 = c_2(minBufferUs, maxBufferUs, statistic)
    }
}
