/*
 * Estimates time to first byte from recent samples taken at the 0.5 percentile. c records the
 * start time for a DataSpec in a 10-entry LruCache. a removes that entry and adds the elapsed time
 * to the SlidingPercentile. b returns the cached estimate or recomputes it from the samples. A
 * spec that was evicted or never started gives no sample.
 */
package androidx.media3.exoplayer.upstream;

import android.util.LruCache;

import androidx.media3.common.C;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.SystemClock;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSpec;

import java.util.Collections;
import java.util.List;

public class SlidingPercentileTimeToFirstByteEstimator implements TimeToFirstByteEstimator {
  public final SlidingPercentile slidingPercentile;
  public final SystemClock clock;
  public final float percentile;
  public final LruCache cache;

  // -1 marks an estimate that has to be recomputed.
  public long cachedEstimate;

  public static final class Builder {
  }

  public SlidingPercentileTimeToFirstByteEstimator() {
    // The list is empty, so the loop below adds nothing and the estimator starts with no samples.
    List<Long> initialSamples = Collections.emptyList();
    this.cache = new LruCache(10);
    this.cachedEstimate = -1L;
    this.slidingPercentile = new SlidingPercentile(3, 50);
    this.percentile = 0.5f;
    this.clock = Clock.a;

    for (Long sample : initialSamples) {
      this.slidingPercentile.a(1, Util.Q(sample));
    }
  }

  @Override
  public void a(DataSpec dataSpec) {
    long start = android.os.SystemClock.elapsedRealtime();

    Long startLong;
    synchronized (cache) {
      startLong = (Long)cache.remove(dataSpec);
    }

    // a() without a matching earlier c() call for an equal DataSpec is ignored.
    if (startLong == null) {
      return;
    }
    synchronized(slidingPercentile) {
      // Invalidated before the sample is added, so the next b() call recomputes under the same
      // lock.
      cachedEstimate = -1L;
      slidingPercentile.a(1, Util.Q(start - startLong));
    }
  }

  @Override
  public long b() {
    synchronized(slidingPercentile) {
      if (cachedEstimate != -1L) {
        return cachedEstimate;
      }
      float percentileValue;
      percentileValue = slidingPercentile.b(percentile);
      // NaN is treated as having no samples and maps to TIME_UNSET, which is then cached until the
      // next sample.
      if (Float.isNaN(percentileValue)) {
        cachedEstimate = C.TIME_UNSET;
      } else {
        cachedEstimate = (long)percentileValue;
      }
      return cachedEstimate;
    }
  }

  @Override
  public void c(DataSpec dataSpec) {
    synchronized (cache) {
      cache.put(dataSpec, android.os.SystemClock.elapsedRealtime());
    }
  }

  @Override
  public void reset() {
    synchronized(slidingPercentile) {
      // Clears the samples and the fields that hold their state under the estimate's lock, so b()
      // recomputes from empty.
      slidingPercentile.c.clear();
      slidingPercentile.e = -1;
      slidingPercentile.f = 0;
      slidingPercentile.g = 0;
      cachedEstimate = -1L;
    }
  }
}
