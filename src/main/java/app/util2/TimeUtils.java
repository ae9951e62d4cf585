package app.util2;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clock access goes through overrides; a negative override value means the real clock is used.
 */
@Instrumented
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class TimeUtils {
    private static volatile long timeOverrideMillis = -1;
    private static volatile long elapsedOverrideMillis = -1;

    @NonNull
    public static Date getDate() {
        return new Date(getCurrentTimeMillis());
    }

    /** Get the time in milliseconds. */
    public static long getCurrentTimeMillis() {
        if (timeOverrideMillis >= 0) {
            return timeOverrideMillis;
        }
        return System.currentTimeMillis();
    }

    /** Get the time in seconds. */
    public static long getCurrentTimeSeconds() {
        // Integer division truncates, so 1999 ms becomes 1 s.
        return getCurrentTimeMillis() / 1000;
    }

    @NonNull
    public static String formatIso8601(@NonNull final Date date) {
        // UTC time in ISO 8601 time format
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    @NonNull
    public static String formatDateYyyyMmDd(@NonNull final Date date) {
        // UTC time in YYYY MM DD
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    public static long millisToSeconds(final long millis) {
        return millis / (long) 1000;
    }

    public static double millisToSecondsDouble(final long millis) {
        return millis / (double) 1000;
    }

    /** Get the time in milliseconds since boot time. */
    public static long getElapsedRealtimeMillis() {
        if (elapsedOverrideMillis >= 0) {
            return elapsedOverrideMillis;
        }
        return SystemClock.elapsedRealtime();
    }

    /** Rounds time to 4 decimals for second conversions. */
    public static double roundTo4Decimals(final double value) {
        // 1.23456 becomes 1.2346; half values round up through Math.round.
        return Math.round(value * 10000d) / 10000d;
    }

    /** Rounds double value to millis as long value. */
    public static long roundToMillis(final double value) {
        // 1.2345 seconds becomes 1235 milliseconds, because Math.round rounds half up.
        return Math.round(value * 1000d);
    }

    /** Sleep the thread. */
    public static void sleep(final long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignore) {
            Thread.currentThread().interrupt();
        }
    }

    /** Time since the reference time until now, in milliseconds. */
    public static long millisSince(final long start) {
        // Uses the overridable wall clock, so a clock change can make the result negative.
        return getCurrentTimeMillis() - start;
    }

    /** Time since the reference time until now, in seconds. */
    public static double secondsSince(final long start) {
        return roundTo4Decimals(millisToSecondsDouble(millisSince(start)));
    }
}
