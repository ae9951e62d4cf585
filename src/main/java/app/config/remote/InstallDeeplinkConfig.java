package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The wait is exposed in milliseconds alongside a kill flag.
 */
@Instrumented
public interface InstallDeeplinkConfig
{
    long getInstallDeeplinkWaitMillis();
    boolean isInstallDeeplinkClicksKill();

    @NonNull JsonObjectApi toJson();
}
