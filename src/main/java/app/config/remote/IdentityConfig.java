package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Overrides are never null; an empty string stands for no override.
 */
@Instrumented
public interface IdentityConfig
{
    @NonNull String getAppIdOverride();
    @NonNull String getDeviceIdOverride();
    boolean isSdkDisabled();
    @NonNull JsonObjectApi toJson();
}
