/*
 * Adjusts a base bandwidth fraction using two optional heuristics: the bandwidth meter's
 * time-to-first-byte estimate and the current buffered duration. computeWeightedFraction gets one
 * weighted fraction from each heuristic, with Double.MIN_VALUE meaning that heuristic gave no
 * value. It averages the two when both exist, returns whichever one exists, or falls back to the
 * base fraction. Policies are set through the Builder. The buffer-health policy carries a mutable
 * isActive flag; once set, nothing in this class clears it.
 */
package com.google.android.exoplayer2.trackselection.heuristics;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Util;

public final class BandwidthFractionWeightedPolicies {
    @Nullable
    public final BufferHealthWeightedPolicy bufferHealthWeightedPolicy;
    @Nullable
    public final TimeToFirstByteWeightedPolicy timeToFirstByteWeightedPolicy;

    /**
     * Example: base 0.7 with a latency value of 0.8 and a buffer value of 0.6 gives 0.7; with only
     * the latency value it gives 0.8. The double result is narrowed to float.
     */
    public float computeWeightedFraction(BandwidthMeter bandwidthMeter,
                                         long bufferedDurationUs, float baseBandwidthFraction) {
        long estimatedTimeToFirstByteUs = bandwidthMeter.getTimeToFirstByteEstimateUs();
        double ttfbWeightedFraction = weightLatencyIntoBandwidthFraction(estimatedTimeToFirstByteUs, baseBandwidthFraction);
        double bufWeightedFraction = weightBufferHealthIntoBandwidthFraction(bufferedDurationUs, baseBandwidthFraction);
        return (float) weightedBandwidthFraction(ttfbWeightedFraction, bufWeightedFraction, baseBandwidthFraction);
    }

    private double weightedBandwidthFraction(double ttfbWeightedFraction, double bufWeightedFraction, double baseBandwidthFraction) {
        double weightedFraction;
        // Double.MIN_VALUE, the smallest positive double, is used only as a marker here and is
        // compared exactly.
        if (ttfbWeightedFraction == Double.MIN_VALUE
                || bufWeightedFraction == Double.MIN_VALUE) {
            if (ttfbWeightedFraction != Double.MIN_VALUE) {
                return ttfbWeightedFraction;
            }
            else if (bufWeightedFraction != Double.MIN_VALUE) {
                return bufWeightedFraction;
            }
            else {
                weightedFraction = baseBandwidthFraction;
            }
        }
        else {
            weightedFraction = (ttfbWeightedFraction + bufWeightedFraction) / 2D;
        }
        return weightedFraction;
    }

    private double weightBufferHealthIntoBandwidthFraction(long bufferedDurationUs, double baseBandwidthFraction) {
        // A missing policy or a buffered duration of exactly zero yields no value.
        if (bufferHealthWeightedPolicy == null
                || bufferedDurationUs == 0L) {
            return Double.MIN_VALUE;
        }

        // Truncates to whole seconds: 2,500,000 us becomes 2500 ms, then 2 s.
        long bufferedDurationSec = Util.usToMs(bufferedDurationUs) / 1000L;
        // Compares whole seconds with minDurationMs / 1000 in integer division, strictly greater:
        // with 5000 ms the buffer must reach 6 s. Once active, it stays active for any later
        // buffer level.
        if (!bufferHealthWeightedPolicy.isActive
                && bufferedDurationSec > bufferHealthWeightedPolicy.minDurationMs / 1000) {
            bufferHealthWeightedPolicy.isActive = true;
        }

        if (!bufferHealthWeightedPolicy.isActive) {
            return Double.MIN_VALUE;
        }

        // Doubled seconds, floored at 1 so the log stays defined: any buffer under one second,
        // once active, gives a base of 1, a log of 0 and a fraction of 0.
        final double base = Math.max(bufferedDurationSec * 2D, 1D); // Lower limit logBase can only operate on.
        final double weightedExp = weightedExponent();
        // Log of base to the weightedExponent base, times the base fraction. Example:
        // upperDurationMs 21000 gives exponent 20. At 10 s the base is 20, the log is 1 and the
        // fraction is unchanged. At 5 s it is about 0.77 times the base. At 20 s it is about 1.23
        // times.
        final double weightedBandwidthFraction = (Math.log(base) / Math.log(weightedExp)) * baseBandwidthFraction;
        return weightedBandwidthFraction;
    }

    /**
     * Weights the bandwidth fraction by the estimated time to first byte, on a logarithmic scale.
     */
    private double weightLatencyIntoBandwidthFraction(long timeToFirstByteUs, double baseBandwidthFraction) {
        // A missing policy or an unset estimate yields no value.
        if (timeToFirstByteWeightedPolicy == null
                || timeToFirstByteUs == C.TIME_UNSET) {
            return Double.MIN_VALUE;
        }

        final long timeToFirstByteMs = Util.usToMs(timeToFirstByteUs);

        // With upperTtfbMs 1001 the exponent is 1000. A TTFB of 0 gives base 1000 and multiplier
        // 1. A TTFB of 100 ms gives base 901 and multiplier about 0.985. The min keeps the base at
        // or below the exponent, so the multiplier never exceeds 1.
        final double base = Math.min(timeToFirstByteWeightedPolicy.upperTtfbMs - timeToFirstByteMs, timeToFirstByteWeightedPolicy.upperTtfbMs - 1);
        final double ttfbExp = ttfbExponent();
        final double normalizedMultiplier = Math.log(base) / Math.log(ttfbExp);
        final double weightedBandwidthFraction;

        if (timeToFirstByteMs < timeToFirstByteWeightedPolicy.lowerTtfbMs) {
            // Low latency raises the fraction above the base value.
            weightedBandwidthFraction = (baseBandwidthFraction + baseBandwidthFraction * (1D - normalizedMultiplier));
        } else if (timeToFirstByteMs > ttfbExp) {
            // A TTFB above upperTtfbMs - 1 drives the fraction to 0. Example: with upper 1001, a
            // TTFB of 1500 ms gives 0.
            weightedBandwidthFraction = 0D;
        } else {
            // Between the two limits the fraction is scaled down by the multiplier. Example: upper
            // 1001 and a TTFB of 500 ms give base 501 and a multiplier of about 0.9.
            weightedBandwidthFraction = normalizedMultiplier * baseBandwidthFraction;
        }

        return weightedBandwidthFraction;
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private BandwidthFractionWeightedPolicies(@Nullable TimeToFirstByteWeightedPolicy timeToFirstByteWeightedPolicy,
                                              @Nullable BufferHealthWeightedPolicy bufferHealthWeightedPolicy) {
        this.timeToFirstByteWeightedPolicy = timeToFirstByteWeightedPolicy;
        this.bufferHealthWeightedPolicy = bufferHealthWeightedPolicy;
    }

    /**
     * A policy left unset stays null, which turns that heuristic off; calling a with method again
     * replaces the earlier policy.
     */
    public static class Builder {
        @Nullable
        public TimeToFirstByteWeightedPolicy timeToFirstByteWeightedPolicy;
        @Nullable
        public BufferHealthWeightedPolicy bufferHealthWeightedPolicy;

        public Builder withTimeToFirstByteWeightedPolicy(long lowerTtfbMs, long upperTtfbMs) {
            this.timeToFirstByteWeightedPolicy = new TimeToFirstByteWeightedPolicy(lowerTtfbMs, upperTtfbMs);
            return this;
        }

        /**
         * Each call creates a new policy with isActive false, so an activation reached earlier is
         * not carried over.
         */
        public Builder withBufferHealthWeightedPolicy(int minDurationMs, int upperDurationMs) {
            this.bufferHealthWeightedPolicy = new BufferHealthWeightedPolicy(minDurationMs, upperDurationMs);
            return this;
        }

        public BandwidthFractionWeightedPolicies build() {
            return new BandwidthFractionWeightedPolicies(timeToFirstByteWeightedPolicy, bufferHealthWeightedPolicy);
        }
    }

    /**
     * isActive is the only mutable state here; it is written by
     * weightBufferHealthIntoBandwidthFraction and kept across calls.
     */
    public final static class BufferHealthWeightedPolicy {
        public boolean isActive = false;

        public final int minDurationMs;
        public final int upperDurationMs;

        public BufferHealthWeightedPolicy(int minDurationMs, int upperDurationMs) {
            this.minDurationMs = minDurationMs;
            this.upperDurationMs = upperDurationMs;
        }
    }

    public final static class TimeToFirstByteWeightedPolicy {
        public final long lowerTtfbMs;
        public final long upperTtfbMs;

        public TimeToFirstByteWeightedPolicy(long lowerTtfbMs, long upperTtfbMs) {
            this.lowerTtfbMs = lowerTtfbMs;
            this.upperTtfbMs = upperTtfbMs;
        }
    }

    /**
     * Serves as the log base for latency weighting; it is called only after
     * timeToFirstByteWeightedPolicy has been checked for null.
     */
    private double ttfbExponent() {
        return timeToFirstByteWeightedPolicy.upperTtfbMs - 1;
    }

    /**
     * The upper duration in seconds minus one, for example 21000 ms gives 20.0; it is called only
     * after bufferHealthWeightedPolicy has been checked for null.
     */
    private double weightedExponent() {
        return (((double) bufferHealthWeightedPolicy.upperDurationMs) / 1000.d) - 1;
    }
}
