package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Read-only view of a retry policy; times are exposed in milliseconds.
 */
@Instrumented
public interface RetryConfig
{
    long getTimeoutMillis();
    int getRetries();
    boolean isEnabled();
    @NonNull JsonObjectApi toJson();
}
