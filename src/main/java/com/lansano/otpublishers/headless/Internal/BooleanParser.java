package com.lansano.otpublishers.headless.Internal;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BooleanParser {

    /**
     * @param value the string to be parsed to boolean value
     * @return {@code true} if the input {@code value} is equal
     * to "true" (not case sensitive); {@code false} otherwise.
     */
    public static boolean parseBoolean(@Nullable String value) {
        // A null value gives false rather than an exception.
        return Boolean.parseBoolean(value);
    }

    /**
     * Like {@link #parseBoolean(String)}, but returns {@code false} right away for a null or empty {@code value}.
     * @return {@code true} if {@code value} equals "true" (not case sensitive), and {@code false} otherwise.
     */
    public static boolean parseTrueString(@Nullable String value) {
        // Null and empty both give false; "TRUE" or "True" give true, and " true" with a space
        // gives false.
        if (OTStringUtils.isNullOrEmpty(value)) return false;
        return Boolean.TRUE.toString().equalsIgnoreCase(value);
    }
}
