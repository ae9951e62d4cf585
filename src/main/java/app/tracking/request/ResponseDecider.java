package app.tracking.request;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonValue;

/**
 * Callers implement this to map a raw outcome to success or a retry plan.
 */
@Instrumented
public interface ResponseDecider {
    /**
     * Decides how the result of a request is handled.
     * @param transactionId The ID for this request.
     * @param success       True if the request succeeded. False otherwise
     * @param data          The data returned from the result
     * @return The decision on success and retry for the result
     */
    @NonNull
    RetryPolicy decide(int transactionId, boolean success, @NonNull JsonValue data);
}
