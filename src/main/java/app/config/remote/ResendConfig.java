package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * resend id is never null; empty means unset.
 */
@Instrumented
public interface ResendConfig
{
    @NonNull String getResendId();
    boolean isUpdatesEnabled();

    @NonNull JsonObjectApi toJson();
}
