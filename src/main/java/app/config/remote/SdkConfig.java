/*
 * Top-level read-only view of the SDK's remote configuration, with one getter per section and
 * toJson for the whole tree. Return types do not follow the getter names (getDeeplinks returns
 * SessionConfig, getSessions returns WindowConfig), so look up each type rather than infer it from
 * the name.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SdkConfig
{
    @NonNull
    AttributionConfig getAttribution();

    @NonNull
    ConfigSettings getConfig();

    @NonNull
    RetryConfig getSamsungReferrer();

    @NonNull
    SourceConfig getMetaReferrer();

    @NonNull
    RetryTimingConfig getInstallReferrer();


    @NonNull
    ResendConfig getInstall();

    @NonNull
    RequestRetryConfig getHuaweiReferrer();

    @NonNull
    InstallDeeplinkConfig getInstantApps();

    @NonNull
    IdentityConfig getGeneral();

    @NonNull
    WindowConfig getSessions();

    @NonNull
    JsonObjectApi toJson();

    @NonNull
    NetworkingConfig getNetworking();

    @NonNull
    SessionConfig getDeeplinks();

    @NonNull
    PrivacyConfig getPrivacy();

    @NonNull
    PushNotifications getPushNotifications();
}
