package com.google.android.exoplayer2.upstream;

import android.util.LruCache;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

/**
 * A {@link TimeToFirstByteEstimator} that uses a percentile to calculate the time-to-first-byte.
 */
public class SlidingPercentileTimeToFirstByteEstimator implements TimeToFirstByteEstimator {
  /**
   * A builder for {@link SlidingPercentileTimeToFirstByteEstimator}.
   */
  public static final class Builder {
    public static final int DEFAULT_MIN_SAMPLES_TO_START_ESTIMATION = 3;
    public static final int DEFAULT_MAX_SLIDING_WINDOW_WEIGHT = 50;
    /**
     * 0.5 selects the median.
     */
    public static final float DEFAULT_PERCENTILE = .5f;

    public int samplesToStartEstimation = DEFAULT_MIN_SAMPLES_TO_START_ESTIMATION;
    public int slidingWindowMaxWeight = DEFAULT_MAX_SLIDING_WINDOW_WEIGHT;
    public float percentile = DEFAULT_PERCENTILE;
    public List<Long> initialSamples = Collections.emptyList();
    public Clock clock = Clock.DEFAULT;

    /**
     * Set the minimum number of samples required to start estimating the time-to-first-byte. Until
     * this minimum is reached, the {@link TimeToFirstByteEstimator} will return invalid value.
     */
    public Builder setSamplesToStartEstimation(int samplesToStartEstimation) {
      this.samplesToStartEstimation = samplesToStartEstimation;
      return this;
    }

    /**
     * Set the maximum weight (count) for the sliding window used by the {@link
     * TimeToFirstByteEstimator}.
     */
    public Builder setSlidingWindowMaxWeight(int slidingWindowMaxWeight) {
      this.slidingWindowMaxWeight = slidingWindowMaxWeight;
      return this;
    }

    /**
     * Set the target percentile used by the {@link TimeToFirstByteEstimator}. Must be a value between
     * 0.0 and 1.0.
     */
    public Builder setPercentile(float percentile) {
      this.percentile = percentile;
      return this;
    }

    /**
     * Set the initial samples used by the {@link TimeToFirstByteEstimator} to it works with the
     * best possible estimation.
     */
    public Builder setInitialSamples(List<Long> initialSamples) {
      this.initialSamples = Collections.unmodifiableList(initialSamples);
      return this;
    }

    /**
     * Set the {@link Clock} that will be used to measure the time to first byte.
     */
    public Builder setClock(Clock clock) {
      this.clock = clock;
      return this;
    }

    /**
     * Builds the {@code SlidingPercentileTimeToFirstByteEstimator}.
     */
    public SlidingPercentileTimeToFirstByteEstimator build() {
      return new SlidingPercentileTimeToFirstByteEstimator(
          samplesToStartEstimation,
          slidingWindowMaxWeight,
          percentile,
          initialSamples,
          clock);
    }
  }

  /**
   * Every sample has weight 1, so the window's max weight acts as a sample count.
   */
  public static final int DEFAULT_SAMPLE_WEIGHT = 1;
  public static final long INVALID_TTFB = -1;

  /**
   * Start times of pending transfers keyed by DataSpec. At most 10 are kept, so an evicted
   * transfer is never measured.
   */
  public final LruCache<DataSpec, Long> pendingTransfers = new LruCache<>(10);
  public final SlidingPercentile slidingPercentile;
  public final float percentile;
  public final Clock clock;

  /**
   * Cached estimate. INVALID_TTFB forces a recompute on the next query.
   */
  public long ttfb = INVALID_TTFB;

  private SlidingPercentileTimeToFirstByteEstimator(
      int samplesToStartEstimation,
      int slidingWindowMaxWeight,
      float percentile,
      List<Long> initialSamples,
      Clock clock) {
    this.slidingPercentile = new SlidingPercentile(samplesToStartEstimation, slidingWindowMaxWeight);
    this.percentile = percentile;
    this.clock = clock;

    for (Long value : initialSamples) {
      // Initial samples are given in milliseconds and stored in microseconds, like measured
      // samples.
      slidingPercentile.addSample(DEFAULT_SAMPLE_WEIGHT, Util.msToUs(value));
    }
  }

  @Override
  public long getTimeToFirstByteEstimateUs() {
    synchronized (slidingPercentile) {
      // A cached TIME_UNSET differs from INVALID_TTFB, so it stays cached until the next sample or
      // reset.
      if (ttfb != INVALID_TTFB) return ttfb;

      float result = slidingPercentile.getPercentile(percentile);

      // If getPercentile(percentile) returns NaN, it means that there isn't enough samples yet to
      // start calculating.
      ttfb = Float.isNaN(result)
          ? C.TIME_UNSET
          : (long) result;

      // The fractional part of the percentile is truncated by the cast.
      return ttfb;
    }
  }

  @Override
  public void onTransferInitializing(DataSpec dataSpec) {
    synchronized (pendingTransfers) {
      pendingTransfers.put(dataSpec, clock.elapsedRealtime());
    }
  }

  @Override
  public void onTransferStart(DataSpec dataSpec) {
    // The time is read before taking the lock, so waiting for the lock is not counted.
    long currentTime = clock.elapsedRealtime();

    Long receivedTime;

    synchronized (pendingTransfers) {
      receivedTime = pendingTransfers.remove(dataSpec);
    }

    // A start with no recorded initialization, or whose entry was evicted, adds no sample.
    if (receivedTime == null) return;

    synchronized (slidingPercentile) {
      // Invalidates the cache so the next query includes this sample.
      ttfb = INVALID_TTFB;
      // The difference is in milliseconds. For example, 80 ms is stored as 80000 us.
      slidingPercentile.addSample(DEFAULT_SAMPLE_WEIGHT, Util.msToUs(currentTime - receivedTime));
    }
  }

  @Override
  public void reset() {
    synchronized (slidingPercentile) {
      slidingPercentile.reset();
      // Pending transfers are kept, so transfers already in flight are still measured after a
      // reset.
      ttfb = INVALID_TTFB;
    }
  }
}
