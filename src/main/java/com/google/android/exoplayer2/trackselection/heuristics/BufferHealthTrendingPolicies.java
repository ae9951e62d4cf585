package com.google.android.exoplayer2.trackselection.heuristics;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

/**
 * Buffer-drain rules checked against a shared history of buffered durations.
 */
public class BufferHealthTrendingPolicies {
    public final BufferHealthTrendingPolicy[] policies;
    public final TrendCalculator trendCalculator;

    public BufferHealthTrendingPolicies(BufferHealthTrendingPolicy ...policies) {
        this(Clock.DEFAULT, policies);
    }

    public BufferHealthTrendingPolicies(Clock clock, BufferHealthTrendingPolicy ...policies) {
        this.trendCalculator = new TrendCalculator(clock);
        this.policies = policies;

        // Sorted by bitrateDropPercentage, largest first, so find returns the strongest matching
        // policy whatever order the caller passed.
        Arrays.sort(this.policies); // needed; so that the below find() is consistent regardless of param
    }

    @Nullable
    public BufferHealthTrendingPolicy find(long bufferedDurationUs) {
        final long bufferedDurationMs = Util.usToMs(bufferedDurationUs);
        for (BufferHealthTrendingPolicy policy : policies) {
            if (bufferedDurationMs <= policy.maxBufferedDurationMs) {
                long deltaOfLastNSec = trendCalculator.computeFor(policy.trendDurationSec);
                // The trend is in microseconds and a loss is negative. Example: with bufferLossMs
                // 1000, a drop of 1,200,000 us gives -1200 ms, which is at most -1000 and so
                // matches.
                if (Util.usToMs(deltaOfLastNSec) <= policy.bufferLossMs * -1) {
                    return policy;
                }
            }
        }
        return null;
    }

    public void update(long bufferedDurationUs) {
        trendCalculator.update(bufferedDurationUs);
    }

    /**
     * For a {@code maxBufferedDurationMs}, with rate-of-change in buffered (secs) durations, e.g.,
     * 1 sec drop over 2 secs.
     */
    public static class BufferHealthTrendingPolicy implements Comparable<BufferHealthTrendingPolicy> {
        public final int trendDurationSec; // to determine rate of decline
        public final long bufferLossMs;
        public final long maxBufferedDurationMs;
        public final float bitrateDropPercentage; // how much lower should bitrates force down to?

        /**
         * @param trendDurationSec for example, 2 (seconds). this impacts the severity rate-of-change calculation next to {@code bufferLossMs}
         * @param bufferLossMs for example, 1000 (i.e., 1 second lost) forms as part of rate-of-change calculation in conjunction with {@code trendDurationSec}
         * @param maxBufferedDurationMs length of time buffered has to be under (inclusive) to be eligible for mitigation.
         * @param bitrateDropPercentage percentage of drop in bitrate we should force down to. This is a percentage, and so should be between [0, 1]
         */
        public BufferHealthTrendingPolicy(int trendDurationSec,
                                          long bufferLossMs,
                                          long maxBufferedDurationMs,
                                          @FloatRange(from = 0D, to=1D) float bitrateDropPercentage) {
            this.trendDurationSec = trendDurationSec;
            this.bufferLossMs = bufferLossMs;
            this.maxBufferedDurationMs = maxBufferedDurationMs;
            this.bitrateDropPercentage = bitrateDropPercentage;
        }

        @Override
        public int compareTo(BufferHealthTrendingPolicy another) {
            // Negated to sort in descending order of drop percentage.
            return -1 * Float.compare(this.bitrateDropPercentage, another.bitrateDropPercentage);
        }

        @Override
        public String toString() {
            return "BufferHealthTrendingPolicy{" +
                    "trendDurationSec=" + trendDurationSec +
                    ", bufferLossMs=" + bufferLossMs +
                    ", maxBufferedDurationMs=" + maxBufferedDurationMs +
                    ", bitrateDropPercentage=" + bitrateDropPercentage +
                    '}';
        }
    }
}
