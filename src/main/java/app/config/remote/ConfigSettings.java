/*
 * Read-only view of config settings: an init token, a staleness period in milliseconds, and their
 * JSON form.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ConfigSettings
{
    @NonNull
    String getInitToken();

    long getStalenessMillis();

    @NonNull
    JsonObjectApi toJson();
}
