/*
 * Converts transfers into bits-per-second values weighted by the square root of their byte count
 * and stores them in a SlidingPercentile built with (1, 2000). a() takes one sample and b() takes
 * a batch of BandwidthSample objects. c() and d() read slidingPercentile.b(0.5f) once
 * slidingPercentile.c holds at least slidingPercentile.a entries, and return Long.MIN_VALUE before
 * that.
 */
package androidx.media3.exoplayer.heuristics.upstream.experimental;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.heuristics.upstream.BandwidthSample;
import androidx.media3.exoplayer.upstream.SlidingPercentile;
import androidx.media3.exoplayer.upstream.experimental.BandwidthStatistic;

import java.util.List;

public class HeuristicsBandwidthStatistic implements BandwidthStatistic {

  public final SlidingPercentile slidingPercentile = new SlidingPercentile(1, 2000);

  @Override
  public final void a(long value, long durationUs) {
    // Bitrate in bits per second, weighted by the square root of the bytes transferred.
    float bitsPerSecond = value * 8000.0F / Util.i0(durationUs);
    // Example: 1,000,000 bytes weigh 1000 and 10,000 bytes weigh 100, so a sample 100 times larger
    // counts 10 times more; the int cast truncates, so 3 bytes weigh 1.
    int weight = (int) Math.sqrt(value);
    slidingPercentile.a(weight, bitsPerSecond);
  }

  @Override
  public final void b(List samples) {
    // Each element is cast to BandwidthSample, so any other element type throws
    // ClassCastException; because the division is done in float, a zero sample.b gives Infinity
    // rather than an exception.
    for (BandwidthSample sample : (List<BandwidthSample>) samples) {
      // Bitrate in bits per second, weighted by the square root of the bytes transferred.
      long bytesTransferred = sample.a;
      float bitsPerSecond = bytesTransferred * 8000.0F / sample.b;
      int weight = (int) Math.sqrt(bytesTransferred);
      slidingPercentile.a(weight, bitsPerSecond);
    }
  }

  /**
   * Example: a value of 4,000,000 with fraction 0.75 returns 3,000,000; the long cast truncates
   * toward zero.
   */
  @Override
  public final long c(float bandwidthFraction) {
    if (slidingPercentile.c.size() >= slidingPercentile.a) {
      return (long) (slidingPercentile.b(0.5f) * bandwidthFraction);
    }
    return Long.MIN_VALUE;
  }

  @Override
  public final long d() {
    if (slidingPercentile.c.size() >= slidingPercentile.a) {
      return (long) (slidingPercentile.b(0.5f));
    }
    return Long.MIN_VALUE;
  }

  /**
   * Resets the existing slidingPercentile in place; c.size() starts again from zero, so c() and
   * d() fall back to Long.MIN_VALUE until it reaches slidingPercentile.a again.
   */
  @Override
  public final void reset() {
    slidingPercentile.c.clear();
    slidingPercentile.e = -1;
    slidingPercentile.f = 0;
    slidingPercentile.g = 0;
  }

}
