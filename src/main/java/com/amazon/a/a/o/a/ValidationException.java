package com.amazon.a.a.o.a;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Exception to signal that the {@link Validations} method has detected a
 * specific validation failure.
 */
@Instrumented
public class ValidationException extends RuntimeException {

    /**
     * Unchecked, so validation failures propagate without being declared by callers.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Create a {@code ValidationException} with a message.
     *
     * @param message the exception message.
     */
    public ValidationException(final String message) {
        // A runtime exception, so callers need not declare or catch it.
        super(message);
    }

    /**
     * Create a {@code ValidationException} with a message and a cause.
     *
     * @param message   the exception message.
     * @param throwable the exception cause.
     */
    public ValidationException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
