package com.amazon.a.a.o;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * A collection of utilities for handling strings.
 */
@Instrumented
public class Strings {

    // make private since this is not instantiable
    private Strings() {}

    /**
     * String is null or empty?
     */
    public static boolean isNullOrEmpty(final String string) {
        // Whitespace does not count as empty here; "  " returns false, unlike
        // Preconditions.isBlank.
        return string == null || string.length() == 0;
    }
}
