/*
 * Holds the settings for exponential backoff: a minimum and maximum sleep in milliseconds, a scale
 * factor, a normal flush interval and a random source for jittered sleeps. The random source is
 * seeded from device uptime when the object is built. lastSleepDurationMs starts at 0, and
 * toString reports the object as backing off whenever that value is nonzero.
 */
package app;

import android.os.SystemClock;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.TimeUnit;

import random.RandomBytesProvider;
import random.RandomProviders;

@Instrumented
public final class ExponentialBackoff {
  public static final int DEFAULT_NORMAL_FLUSH_INTERVAL_MS;
  public final int defaultNormalFlushIntervalMs;
  /**
   * The only field that is not final; the value 0 means no backoff is under way.
   */
  public int lastSleepDurationMs;
  public final int minSleepDurationMs;
  public final int maxSleepDurationMs;
  public final int scaleFactor;

  /**
   * Each instance gets its own generator, seeded from uptime when the object is built.
   */
  public final RandomBytesProvider randomSleepDurationGenerator;

  static {
    // 45 seconds converted to milliseconds gives 45000.
    DEFAULT_NORMAL_FLUSH_INTERVAL_MS = (int) TimeUnit.SECONDS.toMillis(45);
  }

  public ExponentialBackoff(int maxSleepDurationMs, int defaultNormalFlushIntervalMs, int minSleepDurationMs, int scaleFactor) {
    this.maxSleepDurationMs = maxSleepDurationMs;
    this.defaultNormalFlushIntervalMs = defaultNormalFlushIntervalMs;
    this.minSleepDurationMs = minSleepDurationMs;
    this.scaleFactor = scaleFactor;
    this.randomSleepDurationGenerator = RandomProviders.fromSeed(SystemClock.uptimeMillis());
  }

  /**
   * Convenience constructor that uses the 45000 ms default as the normal flush interval.
   */
  public ExponentialBackoff(int maxSleepDurationMs, int minSleepDurationMs, int scaleFactor) {
    this(maxSleepDurationMs, DEFAULT_NORMAL_FLUSH_INTERVAL_MS, minSleepDurationMs, scaleFactor);
  }

  @Override
  public final String toString() {
    // isBackingOff is computed from lastSleepDurationMs rather than stored, for example false
    // while it is still 0.
    return "ExponentialBackoffStateProvider(maxSleepDurationMs=" + this.maxSleepDurationMs + ", defaultNormalFlushIntervalMs=" + this.defaultNormalFlushIntervalMs + ", minSleepDurationMs=" + this.minSleepDurationMs + ", scaleFactor=" + this.scaleFactor + ", randomSleepDurationGenerator=" + this.randomSleepDurationGenerator + ", lastSleepDurationMs=" + this.lastSleepDurationMs + ", isBackingOff=" + (this.lastSleepDurationMs != 0) + ')';
  }
}
