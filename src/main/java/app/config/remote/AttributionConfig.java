/*
 * Read-only view of attribution settings: an on/off flag, a wait in milliseconds, and a JSON form
 * of both.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AttributionConfig
{
    long getWaitMillis();

    boolean isEnabled();

    @NonNull
    JsonObjectApi toJson();
}
