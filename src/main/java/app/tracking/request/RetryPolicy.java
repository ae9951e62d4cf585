package app.tracking.request;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Delay is only consulted when isSuccess is false.
 */
@Instrumented
public interface RetryPolicy {
    /**
     * The delay before a retry.
     *
     * @return The delay in milliseconds, or a negative value to use the default retry delay.
     */
    long getDelayMillis();

    /**
     * Determines if the request is treated as successful.
     *
     * @return Success.
     */
    boolean isSuccess();

    /**
     * Determines if the request is retryable.
     *
     * @return Retryable. True means the request is to be retried.
     */
    boolean isRetryable();
}
