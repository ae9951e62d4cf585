/*
 * Turns byte counts into a bitrate estimate. h() counts a stream and, when none were active,
 * restarts the measurement interval. i() adds bytes and calls updateEstimate() once 2000 ms have
 * passed since sampleStartTimeMs, and e() calls it before dropping a stream from the count.
 * updateEstimate() feeds each interval to the BandwidthStatistic and, once the totals pass a
 * threshold, replaces bitrateEstimate with the statistic's d() and hands it to eventDispatcher.b.
 * j() reports any pending interval, then resets the counters and the statistic to a supplied
 * estimate.
 */
package androidx.media3.exoplayer.heuristics.upstream.experimental;

import android.os.Handler;
import android.os.SystemClock;

import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.experimental.BandwidthEstimator;
import androidx.media3.exoplayer.upstream.experimental.BandwidthStatistic;

import java.util.List;

public class HeuristicsBandwidthEstimator implements BandwidthEstimator {

  /**
   * Either threshold is enough: once the totals since the last j() reach 2000 ms or 524288 bytes,
   * updateEstimate() refreshes bitrateEstimate; i() also uses the time value to decide when to
   * call updateEstimate().
   */
  private static final long ELAPSED_MILLIS_FOR_ESTIMATE = 2000L;
  private static final long BYTES_TRANSFERRED_FOR_ESTIMATE = 524288L;

  public final BandwidthStatistic bandwidthStatistic;

  public static class Builder {

    public float bandwidthFraction;
    /**
     * Estimators built from one Builder share this instance, because the constructor stores the
     * reference.
     */
    public BandwidthStatistic bandwidthStatistic;

    /**
     * With the default statistic, a fraction of 1.0 leaves k() unscaled.
     */
    public Builder() {
      bandwidthFraction = 1.0f;
      bandwidthStatistic = new HeuristicsBandwidthStatistic();
    }
  }

  public final float bandwidthFraction;
  public final BandwidthMeter.EventListener.EventDispatcher eventDispatcher;

  // State of the estimator.
  public int streamCount;
  /**
   * Zero until the first h(); after that it moves only when updateEstimate() refreshes
   * bitrateEstimate, and i() measures its 2000 ms trigger from here.
   */
  public long sampleStartTimeMs;
  /**
   * Reset when a sample is recorded, by h() when no streams were active, and by j().
   */
  public long intervalStartTimeMs;
  public long sampleBytesTransferred;

  /**
   * updateEstimate() adds to these on every call, even calls that record no sample; only j()
   * clears them.
   */
  public long totalElapsedTimeMs;
  public long totalBytesTransferred;

  /**
   * Long.MIN_VALUE means no estimate until g(), j() or a threshold update sets one.
   */
  public long bitrateEstimate;
  /**
   * Lets j() skip a report when nothing elapsed, no bytes are pending and the bitrate is
   * unchanged.
   */
  public long lastReportedBitrate;

  public HeuristicsBandwidthEstimator(Builder builder) {
    this.bandwidthFraction = builder.bandwidthFraction;
    this.eventDispatcher = new BandwidthMeter.EventListener.EventDispatcher();
    bitrateEstimate = Long.MIN_VALUE;
    lastReportedBitrate = Long.MIN_VALUE;
    this.bandwidthStatistic = builder.bandwidthStatistic;
  }

  @Override
  public final void a(BandwidthMeter.EventListener listener) {
    eventDispatcher.c(listener);
  }

  @Override
  public final void b(List samples) {
    bandwidthStatistic.b(samples);
  }

  @Override
  public final void c(Handler handler, BandwidthMeter.EventListener listener) {
    eventDispatcher.a(handler, listener);
  }

  @Override
  public final long d() {
    return bitrateEstimate;
  }

  /**
   * The bytes gathered so far are flushed into a sample before the count drops.
   */
  @Override
  public final void e() {
    Assertions.g(streamCount > 0);
    updateEstimate();
    streamCount--;
  }

  @Override
  public final void f(long bitrateEstimate) {
    eventDispatcher.d(bitrateEstimate);
  }

  /**
   * Bypasses the statistic and the totals; the next threshold update overwrites this value.
   */
  @Override
  public final void g(long bitrateEstimate) {
    this.bitrateEstimate = bitrateEstimate;
  }

  /**
   * Example: with no stream active, streams opened at 100 ms and 300 ms share one interval
   * starting at 100 ms, since only the first finds streamCount 0.
   */
  @Override
  public final void h() {
    if (sampleStartTimeMs == 0) {
      sampleStartTimeMs = SystemClock.elapsedRealtime();
    }
    if (streamCount == 0) {
      intervalStartTimeMs = SystemClock.elapsedRealtime();
    }
    streamCount++;
  }

  /**
   * Only time is checked here, so bytes build up without a sample until 2000 ms have passed or e()
   * runs.
   */
  @Override
  public final void i(int bytesTransferred) {
    sampleBytesTransferred += bytesTransferred;
    if (SystemClock.elapsedRealtime() - sampleStartTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE) {
      updateEstimate();
    }
  }

  /**
   * Elapsed time counts only while streams are active; e.g. calling j(5000000) twice with no
   * active streams and no bytes reports only the first time.
   */
  @Override
  public final void j(long initialBitrateEstimate) {
    long nowMs = SystemClock.elapsedRealtime();
    int elapsedMs = streamCount > 0 ? (int) (nowMs - intervalStartTimeMs) : 0;
    long bytesTransferred = sampleBytesTransferred;
    if (elapsedMs != 0 || bytesTransferred != 0 || initialBitrateEstimate != lastReportedBitrate) {
      lastReportedBitrate = initialBitrateEstimate;
      eventDispatcher.b(elapsedMs, bytesTransferred, initialBitrateEstimate);
    }
    // streamCount and sampleStartTimeMs are kept, so open streams carry on into a fresh interval
    // that starts now.
    bitrateEstimate = initialBitrateEstimate;
    intervalStartTimeMs = nowMs;
    sampleBytesTransferred = 0;
    totalElapsedTimeMs = 0;
    totalBytesTransferred = 0;
    bandwidthStatistic.reset();
  }

  /**
   * Reads the statistic's fraction-scaled value instead of bitrateEstimate, so the result can
   * differ from d().
   */
  @Override
  public final long k() {
    return bandwidthStatistic.c(bandwidthFraction);
  }

  public final void updateEstimate() {
    long nowMs = SystemClock.elapsedRealtime();
    // Milliseconds since the start of the current measurement interval.
    int elapsedMs = (int) (nowMs - intervalStartTimeMs);
    totalElapsedTimeMs += elapsedMs;
    totalBytesTransferred += sampleBytesTransferred;

    // An interval with no elapsed time or no bytes is not sampled, and its start time and byte
    // count are left for the next call.
    if (elapsedMs > 0 && sampleBytesTransferred > 0) {
      // Adds the sample as bytes over microseconds; the statistic turns it into bits per second.
      bandwidthStatistic.a(sampleBytesTransferred, elapsedMs * 1000L);

      // The totals are cleared only by j(), so once a threshold is crossed every later sample
      // refreshes bitrateEstimate; e.g. three 800 ms intervals cross it on the third (2400 ms).
      if (totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE
          || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
        bitrateEstimate = bandwidthStatistic.d();
        sampleStartTimeMs = nowMs;
      }

      if (elapsedMs != 0
          || sampleBytesTransferred != 0
          || bitrateEstimate != lastReportedBitrate) {
        lastReportedBitrate = bitrateEstimate;
        eventDispatcher.b(elapsedMs, sampleBytesTransferred, bitrateEstimate);
      }

      intervalStartTimeMs = nowMs;
      sampleBytesTransferred = 0;
    }
  }

}
