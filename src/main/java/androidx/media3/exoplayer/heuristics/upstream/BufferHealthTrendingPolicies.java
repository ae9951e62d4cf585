/*
 * Finds the first of a set of buffer-loss policies whose threshold is met by the change seen over
 * that policy's trend window. The constructor sorts the given array and keeps it.
 * findTriggeredPolicy walks that array in order and reads the entries of trendCalculator.a while
 * holding a lock on that object.
 */
package androidx.media3.exoplayer.heuristics.upstream;

import android.os.SystemClock;
import android.util.SparseArray;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.upstream.TrendCalculator;

import java.util.Arrays;

public class BufferHealthTrendingPolicies {

    public final BufferHealthTrendingPolicy[] policies;
    public final TrendCalculator trendCalculator;

    public static class BufferHealthTrendingPolicy implements Comparable {
        public final long bufferLossMs;
        public final int trendDurationSec;

        public BufferHealthTrendingPolicy(int trendDurationSec, long bufferLossMs) {
            this.trendDurationSec = trendDurationSec;
            this.bufferLossMs = bufferLossMs;
        }

        @Override // java.lang.Comparable
        public final int compareTo(Object obj) {
            ((BufferHealthTrendingPolicy) obj).getClass();
            return Float.compare(1.0f, 1.0f) * (-1);
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BufferHealthTrendingPolicy{trendDurationSec=");
            sb.append(this.trendDurationSec);
            sb.append(", bufferLossMs=");
            sb.append(this.bufferLossMs);
            sb.append(", maxBufferedDurationMs=20000, bitrateDropPercentage=1.0}");
            return sb.toString();
        }
    }

    /**
     * The caller's own array is stored and reordered here, not a copy.
     */
    public BufferHealthTrendingPolicies(BufferHealthTrendingPolicy... bufferHealthTrendingPolicyArr) {
        this.trendCalculator = new TrendCalculator();
        this.policies = bufferHealthTrendingPolicyArr;
        Arrays.sort(bufferHealthTrendingPolicyArr);
    }

    public final BufferHealthTrendingPolicy findTriggeredPolicy(long bufferedDuration) {
        long bufferChange;
        long bufferedDurationMs = Util.i0(bufferedDuration);
        BufferHealthTrendingPolicy[] bufferHealthTrendingPolicyArr = this.policies;
        for (BufferHealthTrendingPolicy bufferHealthTrendingPolicy : bufferHealthTrendingPolicyArr) {
            bufferHealthTrendingPolicy.getClass();
            // This test does not depend on the policy, so above 20000 every policy is skipped and
            // null is returned.
            if (bufferedDurationMs > 20000L) {
                continue;
            } else {
                int trendDurationSec = bufferHealthTrendingPolicy.trendDurationSec;
                TrendCalculator trendCalculator = this.trendCalculator;
                trendCalculator.getClass();
                // For example, elapsedRealtime 104300 rounds up to 105, so a 10-second trend gives
                // windowStartSec 95.
                int windowStartSec = (int) Math.ceil(SystemClock.elapsedRealtime() / 1000.0f) - trendDurationSec;
                synchronized (trendCalculator.a) {
                    int size = trendCalculator.a.size();
                    // With no entries, or with a window that starts before the first key, the
                    // change is taken as 0.
                    if (size != 0 && windowStartSec >= trendCalculator.a.keyAt(0)) {
                        SparseArray<Long> sparseArray = trendCalculator.a;
                        long latestValue = (Long) sparseArray.valueAt(sparseArray.size() - 1);
                        int index = trendCalculator.a.size() - 1;
                        long windowStartValue = latestValue;
                        // Walk back to the oldest sample inside the trend window.
                        while (index >= 0 && trendCalculator.a.keyAt(index) >= windowStartSec) {
                            windowStartValue = ((Long) trendCalculator.a.valueAt(index)).longValue();
                            index--;
                        }
                        // For example, keys 90, 96, 100 and 104 with windowStartSec 95 stop the
                        // walk at 90, so the change is the value at 104 minus the value at 96. If
                        // even the latest key is before the window, the change is 0.
                        bufferChange = latestValue - windowStartValue;
                    } else {
                        bufferChange = 0;
                    }
                }
                // The policy triggers when Util.i0 of the change is at or below minus
                // bufferLossMs, so a bufferLossMs of 3000 needs -3000 or lower.
                if (Util.i0(bufferChange) <= bufferHealthTrendingPolicy.bufferLossMs * (-1)) {
                    return bufferHealthTrendingPolicy;
                }
            }
        }
        // This is reached for an empty array as well as when no policy triggers.
        return null;
    }
}
