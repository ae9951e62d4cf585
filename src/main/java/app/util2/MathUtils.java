package app.util2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * No check that min is at most max; if min is greater than max, max wins.
 */
@Instrumented
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class MathUtils {
    /** Limit value between min and max. */
    public static double clampDouble(final double value, final double min, final double max) {
        // NaN as value passes through unchanged, because Math.max and Math.min return NaN.
        return Math.min(max, Math.max(min, value));
    }

    /** Limit value between min and max. */
    public static int clampInt(final int value, final int min, final int max) {
        return Math.min(max, Math.max(min, value));
    }

    /** Limit value between min and max. */
    public static long clampLong(final long value, final long min, final long max) {
        return Math.min(max, Math.max(min, value));
    }
}
