/*
 * Small string and charset helpers: getting UTF-8 with a fallback to the platform default, testing
 * for blank text, and cutting a string to a maximum length.
 */
package app.util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.nio.charset.Charset;

@Instrumented
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class TextUtils2 {
    @NonNull
    public static Charset getUtf8Charset() {
        if (Charset.isSupported("UTF-8")) {
            return Charset.forName("UTF-8");
        } else {
            return Charset.defaultCharset();
        }
    }

    /** Returns true if input is blank. */
    public static boolean isBlank(@Nullable final String input) {
        return input == null || input.trim().isEmpty();
    }

    /** Trim characters if over max length. */
    @NonNull
    public static String truncate(@NonNull final String input, final int maxLength) {
        // A negative maxLength is raised to 0, so truncate("abc", -2) returns an empty string.
        // truncate("abc", 5) returns the input unchanged.
        final int maxLengthAdjusted = Math.max(0, maxLength);
        if (input.length() > maxLengthAdjusted) {
            return input.substring(0, maxLengthAdjusted);
        }
        return input;
    }
}
