package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * getSources returns the stored array itself, so callers must not modify it.
 */
@Instrumented
public interface SourceConfig
{
    @NonNull String[] getSources();
    @NonNull String getAppId();
    boolean isEnabled();

    @NonNull JsonObjectApi toJson();
}
