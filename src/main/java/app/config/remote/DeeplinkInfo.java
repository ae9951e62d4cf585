package app.config.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

// located within (if exists) deferred_prefetch
@Instrumented
public interface DeeplinkInfo
{
    boolean isMatch();
    @Nullable JsonObjectApi getDeeplink();
    @NonNull JsonObjectApi toJson();
}
