package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Same shape as RetryConfig, plus a retry wait getter.
 */
@Instrumented
public interface RetryTimingConfig
{
    long getTimeoutMillis();
    int getRetries();
    long getRetryWaitMillis();
    boolean isEnabled();
    @NonNull JsonObjectApi toJson();
}
