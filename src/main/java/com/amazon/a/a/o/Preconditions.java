package com.amazon.a.a.o;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Collection;

/**
 * Simple preconditions
 */
@Instrumented
public class Preconditions {

    /**
     * Verifies that an object is not null or throws an exception.
     *
     * @param object Object value
     * @param objectName Name that will be used to report on the exception
     */
    public static void checkNotNull(final Object object, final String objectName) {
        // Throws IllegalArgumentException, not Validations' ValidationException, so callers that
        // catch one will not catch the other.
        if (object == null) {
            throw new IllegalArgumentException(objectName + " must not be null");
        }
    }

    /**
     * Verifies that a string is not blank or throws an exception.
     *
     * @param string String value
     * @param stringName Name that will be used to report on the exception
     */
    public static void checkNotEmpty(final String string, final String stringName) {
        // Rejects whitespace-only strings too, so "  " fails even though it is not empty.
        if (isBlank(string)) {
            throw new IllegalArgumentException(stringName + " must not be null or empty");
        }
    }

    /**
     * Verifies that a collection is not empty or throws an exception.
     *
     * @param collection Collection value
     * @param collectionName Name that will be used to report on the exception
     */
    public static void checkNotEmpty(final Collection<? extends Object> collection, final String collectionName) {
        // A null collection throws NullPointerException here, not the IllegalArgumentException
        // with the named message.
        if (collection.isEmpty()) {
            throw new IllegalArgumentException(collectionName + " must not be empty");
        }
    }

    /**
     * String is null, empty or only whitespace?
     */
    public static boolean isBlank(final String string) {
        // trim() drops characters up to U+0020, so control characters count as blank as well.
        return string == null || string.trim().length() == 0;
    }
}
