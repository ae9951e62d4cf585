// Stands in for the modified Media3's segment-buffer configuration (q4.f_2, q4.a_2, q4.c_2) and its
// bandwidth meter builder with initial samples (q4.e_2); the served Media3 has none. The
// configurations keep their values. The meter builder builds the served Media3's
// ExperimentalBandwidthMeter: initial estimate, time-to-first-byte estimator and the configured
// estimator, whose statistic is seeded with the initial bandwidth samples.
package q4

import android.content.Context
import androidx.media3.exoplayer.heuristics.upstream.BandwidthSample
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.TimeToFirstByteEstimator
import androidx.media3.exoplayer.upstream.experimental.ExperimentalBandwidthMeter
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic

/** Segment thresholds: two (min, max) pairs. */
class a_2(val first: kotlin.Pair<Int, Int>, val second: kotlin.Pair<Int, Int>) {
    class c_2 {
        private var first = 0 to 0
        private var second = 0 to 0
        fun c(min: Int, max: Int) = apply { first = min to max }
        fun b(min: Int, max: Int) = apply { second = min to max }
        fun a(): a_2 = a_2(first, second)
    }
}

/** Two segment buffer levels. */
class c_2(val low: a_2, val high: a_2) {
    /** One level: segment count, two buffer bounds (ms) and a weight. */
    class a_2(val segments: Int, val minBufferMs: Int, val maxBufferMs: Int, val weight: Float)
}

/** The segment configuration: thresholds and buffer levels. */
class f_2(val thresholds: a_2?, val levels: c_2?) {
    class b_2 {
        private var thresholds: a_2? = null
        private var levels: c_2? = null
        fun b(thresholds: a_2) = apply { this.thresholds = thresholds }
        fun c(levels: c_2) = apply { this.levels = levels }
        fun a(): f_2 = f_2(thresholds, levels)
    }
}

/** The bandwidth meter. */
object e_2 {
    class b_2(private val context: Context) {
        private var initialBitrate: Long? = null
        private var timeToFirstByte: TimeToFirstByteEstimator? = null
        private var samples: List<BandwidthSample> = emptyList()
        private var estimator: e5.a_2 = e5.h_2(0L, 0, SlidingWeightedAverageBandwidthStatistic())

        fun f(bitrate: Long) = apply { initialBitrate = bitrate }
        fun g(estimator: TimeToFirstByteEstimator) = apply { timeToFirstByte = estimator }
        fun d(samples: List<BandwidthSample>) = apply { this.samples = samples }
        fun c(config: e5.a_2) = apply { estimator = config }

        fun a(): BandwidthMeter {
            samples.forEach { estimator.statistic.addSample(it.bytesTransferred, it.durationMs * 1_000L) }
            val builder = ExperimentalBandwidthMeter.Builder(context).setBandwidthEstimator(estimator.estimator())
            initialBitrate?.let { builder.setInitialBitrateEstimate(it) }
            timeToFirstByte?.let { builder.setTimeToFirstByteEstimator(it) }
            return builder.build()
        }
    }
}
