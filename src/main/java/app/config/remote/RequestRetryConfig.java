package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Retry policy for requests; no getter exposes the wait.
 */
@Instrumented
public interface RequestRetryConfig
{
    long getTimeoutMillis();
    int getRetries();
    boolean isEnabled();
    @NonNull JsonObjectApi toJson();
}
