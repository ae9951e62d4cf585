/*
 * Holds the two optional heuristic groups, buffer-health trending and bandwidth-fraction
 * weighting, in one object built through Builder; a null field means that heuristic is not
 * configured.
 */
package com.google.android.exoplayer2.trackselection.heuristics;

import androidx.annotation.Nullable;

public class HeuristicPolicies {

    public final @Nullable BufferHealthTrendingPolicies bufferHealthTrendingPolicies;
    public final @Nullable BandwidthFractionWeightedPolicies bandwidthFractionWeightedPolicies;

    /**
     * Private, so instances come only from Builder.build.
     */
    private HeuristicPolicies(@Nullable BandwidthFractionWeightedPolicies bandwidthFractionWeightedPolicies,
                              @Nullable BufferHealthTrendingPolicies bufferHealthTrendingPolicies) {
        this.bandwidthFractionWeightedPolicies = bandwidthFractionWeightedPolicies;
        this.bufferHealthTrendingPolicies = bufferHealthTrendingPolicies;
    }

    /**
     * Fields start null and each with call replaces the earlier value. Every build shares the same
     * policy objects by reference, including the mutable activation state inside
     * BandwidthFractionWeightedPolicies.
     */
    public static class Builder {
        @Nullable
        public BandwidthFractionWeightedPolicies bandwidthFractionWeightedPolicies;
        @Nullable
        public BufferHealthTrendingPolicies bufferHealthTrendingPolicies;

        public Builder withBandwidthFractionWeightedPolicies(BandwidthFractionWeightedPolicies bandwidthFractionWeightedPolicies) {
            this.bandwidthFractionWeightedPolicies = bandwidthFractionWeightedPolicies;
            return this;
        }

        public Builder withBufferHealthTrendingPolicies(BufferHealthTrendingPolicies bufferHealthTrendingPolicies) {
            this.bufferHealthTrendingPolicies = bufferHealthTrendingPolicies;
            return this;
        }

        public HeuristicPolicies build() {
            return new HeuristicPolicies(bandwidthFractionWeightedPolicies, bufferHealthTrendingPolicies);
        }
    }
}
