package com.google.android.exoplayer2.trackselection.heuristics;

import android.util.SparseArray;

import com.google.android.exoplayer2.util.Clock;

/**
 * Records the buffered duration per second of elapsed time and computes how it changed over a recent window.
 */
public class TrendCalculator {
    public static final int DEFAULT_DURATION_IN_SECS = 50; // Default number of seconds of history kept.

    public final int maxAllocatedInSec;
    /**
     * Keyed by elapsed-realtime second; SparseArray keeps the keys sorted, so index 0 is always
     * the oldest record.
     */
    public final SparseArray<Long> trend;
    public final Clock clock;

    public TrendCalculator(Clock clock) {
        this(clock, DEFAULT_DURATION_IN_SECS);
    }

    public TrendCalculator(Clock clock, int maxAllocatedInSec) {
        this.clock = clock;
        this.trend = new SparseArray<>(maxAllocatedInSec);
        this.maxAllocatedInSec = maxAllocatedInSec;
    }

    /**
     * Computes the change in buffered duration over the last {@code forNumSecs} seconds. If fewer seconds
     * were recorded, the earliest recorded value is used. Returns 0 when nothing is recorded or the newest
     * record is older than the requested window.
     *
     * @param forNumSecs length of time in seconds over which the change is computed.
     * @return difference between the most recent value and the earliest value within the window.
     */
    public long computeFor(int forNumSecs) {
        // Seconds are rounded up, the same way update rounds them, so the window lines up with the
        // stored keys.
        final int earlyBounds = (int)Math.ceil(clock.elapsedRealtime() / 1_000F) - forNumSecs;

        synchronized (trend) {
            if (trend.size() == 0) {
                return 0;
            } else if (earlyBounds > trend.keyAt(trend.size() - 1)) {
                return 0;
            } else {
                final long mostRecentData = trend.valueAt(trend.size() - 1);

                // if forNumSecs is longer than time covered, earliest value is used
                long earliestValue = mostRecentData; // for-loop's body should not impact mostRecentData; the initialization of earliestValue here for less boiler plate
                // Walks back from the newest record while keys stay inside the window, ending on
                // the oldest record in range.
                for (int i = trend.size() - 1; i >= 0; i--) {
                    if (trend.keyAt(i) >= earlyBounds) {
                        earliestValue = trend.valueAt(i);
                    } else {
                        break;
                    }
                }

                final long rateOfChange = mostRecentData - earliestValue;
                return rateOfChange;
            }
        }
    }

    public void update(long microSecondsBuffered) {
        // Several updates within the same second overwrite one entry, so only the last value for
        // each second is kept.
        final int wallClock = (int) Math.ceil(clock.elapsedRealtime() / 1000F); // in seconds
        final int oldestAllowedSec = wallClock - this.maxAllocatedInSec;

        synchronized (trend) {
            // Records older than maxAllocatedInSec are evicted first, so the history never covers
            // more than that span.
            while (trend.size() > 0 && trend.keyAt(0) < oldestAllowedSec) {
                trend.removeAt(0);
            }
            trend.put(wallClock, microSecondsBuffered);
        }
    }
}
