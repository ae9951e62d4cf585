package app.config.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Session timing bounds plus an optional deferred prefetch result.
 */
@Instrumented
public interface SessionConfig
{
    long getTimeoutMinimumMillis();
    /**
     * Check the returned object and its deeplink for null before use.
     */
    @Nullable DeeplinkInfo getDeferredPrefetch(); // could be null, plus nested fields could also be null
    boolean isAllowDeferred();
    long getTimeoutMaximumMillis();
    @NonNull JsonObjectApi toJson();
}
