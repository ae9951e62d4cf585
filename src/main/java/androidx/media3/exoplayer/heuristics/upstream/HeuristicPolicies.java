/*
 * Groups a BandwidthFractionWeightedPolicies and a BufferHealthTrendingPolicies in final fields
 * that only the constructor sets.
 */
package androidx.media3.exoplayer.heuristics.upstream;

public class HeuristicPolicies {

  public final BandwidthFractionWeightedPolicies bandwidthFractionWeightedPolicies;
  public final BufferHealthTrendingPolicies bufferHealthTrendingPolicies;

  public HeuristicPolicies(
      BandwidthFractionWeightedPolicies bandwidthFractionWeightedPolicies,
      BufferHealthTrendingPolicies bufferHealthTrendingPolicies) {
    this.bandwidthFractionWeightedPolicies = bandwidthFractionWeightedPolicies;
    this.bufferHealthTrendingPolicies = bufferHealthTrendingPolicies;
  }

  /**
   * The Builder carries only a mutable bandwidthFractionWeightedPolicies; the buffer-health
   * policies go straight to the HeuristicPolicies constructor.
   */
  public static class Builder {

    public BandwidthFractionWeightedPolicies bandwidthFractionWeightedPolicies;

  }
}
