// Stands in for the modified Media3's time-to-first-byte estimator with initial latency samples
// (d5.p_2); the served Media3 has none. It uses the served PercentileTimeToFirstByteEstimator and,
// until that has an estimate, the median of the initial samples (ms).
package d5

import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.upstream.TimeToFirstByteEstimator
import androidx.media3.exoplayer.upstream.experimental.PercentileTimeToFirstByteEstimator

class p_2(private val initialSamplesMs: List<Long>) : TimeToFirstByteEstimator {
    private val delegate = PercentileTimeToFirstByteEstimator()

    override fun getTimeToFirstByteEstimateUs(): Long {
        val estimate = delegate.timeToFirstByteEstimateUs
        if (estimate != C.TIME_UNSET || initialSamplesMs.isEmpty()) return estimate
        return initialSamplesMs.sorted()[initialSamplesMs.size / 2] * 1_000L
    }

    override fun reset() = delegate.reset()

    override fun onTransferInitializing(dataSpec: DataSpec) = delegate.onTransferInitializing(dataSpec)

    override fun onTransferStart(dataSpec: DataSpec) = delegate.onTransferStart(dataSpec)

    class b_2 {
        private var samples: List<Long> = emptyList()
        fun b(samplesMs: List<Long>) = apply { samples = samplesMs }
        fun a(): p_2 = p_2(samples)
    }
}
