package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * A time window with a lower bound, both exposed in milliseconds.
 */
@Instrumented
public interface WindowConfig
{
    long getWindowMillis();
    long getMinimumMillis();
    boolean isEnabled();
    @NonNull JsonObjectApi toJson();
}
