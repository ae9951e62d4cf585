/*
 * Adds a single call to BaseRequestApi: execute takes a transaction ID and a ResponseDecider and
 * must return a non-null Response2.
 */
package app.tracking.request;

import androidx.annotation.NonNull;

import app.tracking.base.BaseRequestApi;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface RequestExecutor extends BaseRequestApi {
    /**
     * Executes the request.
     */
    @NonNull
    Response2 execute(int transactionId, @NonNull ResponseDecider responseDecider);
}
