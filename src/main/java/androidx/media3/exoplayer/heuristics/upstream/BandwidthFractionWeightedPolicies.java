/*
 * Scales a bandwidth fraction by two optional weightings, one from the value returned by
 * bandwidthMeter.b() and one from buffer health, and returns their average, the one that applies,
 * or the input unchanged when neither does. A null policy turns its weighting off. Builder's init
 * methods create the two policies the constructor takes. The buffer-health policy holds a latch
 * that persists across calls on the same instance.
 */
package androidx.media3.exoplayer.heuristics.upstream;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class BandwidthFractionWeightedPolicies {
    public final TimeToFirstByteWeightedPolicy timeToFirstBytePolicy;
    public final BufferHealthWeightedPolicy bufferHealthPolicy;

    public static class Builder {
        public BufferHealthWeightedPolicy bufferHealthPolicy;
        public TimeToFirstByteWeightedPolicy timeToFirstBytePolicy;

        public final void initTimeToFirstBytePolicy() {
            this.timeToFirstBytePolicy = new TimeToFirstByteWeightedPolicy();
        }

        public final void initBufferHealthPolicy() {
            BufferHealthWeightedPolicy policy = new BufferHealthWeightedPolicy();
            policy.thresholdReached = false;
            this.bufferHealthPolicy = policy;
        }
    }

    public static final class BufferHealthWeightedPolicy {
        public boolean thresholdReached = false;

        public BufferHealthWeightedPolicy() {
        }
    }

    public static final class TimeToFirstByteWeightedPolicy {
    }

    public BandwidthFractionWeightedPolicies(TimeToFirstByteWeightedPolicy timeToFirstBytePolicy, BufferHealthWeightedPolicy bufferHealthPolicy) {
        this.timeToFirstBytePolicy = timeToFirstBytePolicy;
        this.bufferHealthPolicy = bufferHealthPolicy;
    }

    public final float getWeightedFraction(BandwidthMeter bandwidthMeter, long bufferHealth, float bandwidthFraction) {
        // Double.MIN_VALUE marks a weighting that does not apply.
        double timeToFirstByteWeighting;
        double bufferDataWeighting;
        long timeToFirstByteEstimate = bandwidthMeter.b();
        double fraction = bandwidthFraction;
        if (this.timeToFirstBytePolicy != null && timeToFirstByteEstimate != C.TIME_UNSET) {
            long timeToFirstByteMs = Util.i0(timeToFirstByteEstimate);
            // This is computed before branching. At 2500 or more, the logarithm is of zero or a
            // negative, but that branch returns 0 without using it. The min caps the argument at
            // 2499, so the ratio never exceeds 1; for example, 1500 gives ln 1000 / ln 2499, about
            // 0.883.
            double log = Math.log(Math.min(2500L - timeToFirstByteMs, 2499L)) / Math.log(2499L);
            // Below 300 the shortfall from 1 is added: 100 gives a ratio near 0.995 and a
            // weighting near 1.005 times the fraction.
            if (timeToFirstByteMs < 300L) {
                timeToFirstByteWeighting = (1.0 - log) * fraction + fraction;
            } else if (timeToFirstByteMs > 2499L) {
                timeToFirstByteWeighting = 0.0;
            } else {
                timeToFirstByteWeighting = fraction * log;
            }
        } else {
            timeToFirstByteWeighting = Double.MIN_VALUE;
        }
        // A zero bufferHealth skips this weighting and leaves the latch untouched.
        if (this.bufferHealthPolicy != null && bufferHealth != 0) {
            long bufferHealthSec = Util.i0(bufferHealth) / 1000L;
            // Nothing here clears the latch, so later calls keep weighting after the value falls
            // back to 20 or below.
            if (!this.bufferHealthPolicy.thresholdReached && bufferHealthSec > 20) {
                this.bufferHealthPolicy.thresholdReached = true;
            }
            // The divisor is ln 49. A value of 25 gives about 1.005 times the fraction and 10
            // gives about 0.770, while 0 is clamped to ln 1, giving 0.
            bufferDataWeighting = this.bufferHealthPolicy.thresholdReached ? Math.log(Math.max(bufferHealthSec * 2.0, 1.0)) / Math.log(50000 / 1000.0 - 1.0) * fraction : Double.MIN_VALUE;
        } else {
            bufferDataWeighting = Double.MIN_VALUE;
        }
        if (timeToFirstByteWeighting != Double.MIN_VALUE && bufferDataWeighting != Double.MIN_VALUE) {
            fraction = (timeToFirstByteWeighting + bufferDataWeighting) / 2.0d;
        } else if (timeToFirstByteWeighting != Double.MIN_VALUE) {
            fraction = timeToFirstByteWeighting;
        } else if (bufferDataWeighting != Double.MIN_VALUE) {
            fraction = bufferDataWeighting;
        }
        return (float) fraction;
    }
}
