/*
 * An immutable RetryPolicy value. Its private constructor is reached only through four factories,
 * and each fixes one combination of the success flag, the retry flag and the delay. Only
 * successNoRetry reports success; the other three describe failures that either stop or are
 * retried.
 */
package app.tracking.request;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RetryDecision implements RetryPolicy {
    private final boolean success;
    private final boolean retryable;
    private final long delayMillis;

    private RetryDecision(boolean success, boolean retryable, long delayMillis) {
        this.success = success;
        this.retryable = retryable;
        this.delayMillis = delayMillis;
    }

    @NonNull
    public static RetryPolicy noRetry() {
        return new RetryDecision(false, false, 0);
    }

    @NonNull
    public static RetryPolicy retryImmediately() {
        // The delay is -1; because it is negative, TrackingRequest.buildResponse replaces it with
        // getRetryDelayMillis(transactionId).
        return new RetryDecision(false, true, -1);
    }

    @NonNull
    public static RetryPolicy retryAfter(long delayMillis) {
        // Negative input is clamped to zero, e.g. retryAfter(-500) gives a delay of 0, so
        // retryImmediately is the only factory here that yields a negative delay.
        return new RetryDecision(false, true, Math.max(0, delayMillis));
    }

    @NonNull
    public static RetryPolicy successNoRetry() {
        return new RetryDecision(true, false, 0);
    }

    @Override
    public long getDelayMillis() {
        return delayMillis;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public boolean isRetryable() {
        return retryable;
    }
}
