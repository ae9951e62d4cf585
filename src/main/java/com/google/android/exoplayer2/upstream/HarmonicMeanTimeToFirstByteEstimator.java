package com.google.android.exoplayer2.upstream;

import android.util.LruCache;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

/**
 * A {@link TimeToFirstByteEstimator} that uses a harmonic mean to calculate the time-to-first-byte.
 */
public class HarmonicMeanTimeToFirstByteEstimator implements TimeToFirstByteEstimator {
  /**
   * A builder for {@link HarmonicMeanTimeToFirstByteEstimator}.
   */
  public static final class Builder {
    public static final int DEFAULT_MIN_SAMPLES = 1;
    public static final int DEFAULT_MAX_SAMPLES = 5;

    public int minSamplesSize = DEFAULT_MIN_SAMPLES;
    public int maxSamplesSize = DEFAULT_MAX_SAMPLES;
    public List<Long> initialSamples = Collections.emptyList();
    public Clock clock = Clock.DEFAULT;

    /**
     * Set the minimum number of samples required to start estimating the time-to-first-byte. Until
     * this minimum is reached, the {@link TimeToFirstByteEstimator} will return an unset time.
     */
    public Builder setMinSamplesSize(int minSamplesSize) {
      this.minSamplesSize = minSamplesSize;
      return this;
    }

    /**
     * Set the maximum number of samples used by the {@link TimeToFirstByteEstimator}.
     */
    public Builder setMaxSamplesSize(int maxSamplesSize) {
      this.maxSamplesSize = maxSamplesSize;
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
     * Builds the {@code HarmonicMeanTimeToFirstByteEstimator}.
     */
    public HarmonicMeanTimeToFirstByteEstimator build() {
      return new HarmonicMeanTimeToFirstByteEstimator(
          minSamplesSize,
          maxSamplesSize,
          initialSamples,
          clock);
    }
  }

  public static final long INVALID_TTFB = -1;

  /**
   * Start times of pending transfers keyed by DataSpec. At most 10 are kept, so an evicted
   * transfer is never measured.
   */
  public final LruCache<DataSpec, Long> pendingTransfers = new LruCache<>(10);
  public final HarmonicMean harmonicMean;
  public final Clock clock;

  /**
   * Cached estimate. INVALID_TTFB forces a recompute on the next query.
   */
  public long ttfb = INVALID_TTFB;

  private HarmonicMeanTimeToFirstByteEstimator(
      int minSamplesSize,
      int maxSamplesSize,
      List<Long> initialSamples,
      Clock clock) {
    this.harmonicMean = new HarmonicMean(minSamplesSize, maxSamplesSize);
    this.clock = clock;

    for (Long value : initialSamples) {
      // Initial samples are given in milliseconds and stored in microseconds, like measured
      // samples.
      harmonicMean.add(Util.msToUs(value));
    }
  }

  @Override
  public long getTimeToFirstByteEstimateUs() {
    // A cached TIME_UNSET differs from INVALID_TTFB, so it stays cached until the next sample or
    // reset.
    if (ttfb != INVALID_TTFB) return ttfb;

    synchronized (harmonicMean) {
      return ttfb = harmonicMean.calculate();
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

    // Invalidates the cache so the next query includes this sample.
    ttfb = INVALID_TTFB;

    synchronized (harmonicMean) {
      // The difference is in milliseconds. For example, 120 ms is stored as 120000 us.
      harmonicMean.add(Util.msToUs(currentTime - receivedTime));
    }
  }

  @Override
  public void reset() {
    synchronized (harmonicMean) {
      harmonicMean.reset();
      // Pending transfers are kept, so transfers already in flight are still measured after a
      // reset.
      ttfb = INVALID_TTFB;
    }
  }
}
