package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util2.TimeUtils;
import json.JsonObjectImpl;

@Instrumented
public final class InstallDeeplinkConfigImpl
        implements InstallDeeplinkConfig
{
    private final double installDeeplinkWait;
    private final boolean installDeeplinkClicksKill;

    /**
     * Defaults are a 10.0 wait with the kill flag on.
     */
    private InstallDeeplinkConfigImpl()
    {
        this.installDeeplinkWait = 10.0;
        this.installDeeplinkClicksKill = true;
    }

    private InstallDeeplinkConfigImpl(
            final double installDeeplinkWait,
            final boolean installDeeplinkClicksKill)
    {
        this.installDeeplinkWait = installDeeplinkWait;
        this.installDeeplinkClicksKill = installDeeplinkClicksKill;
    }

    @NonNull
    public static InstallDeeplinkConfig createDefault()
    {
        return new InstallDeeplinkConfigImpl();
    }

    @NonNull
    public static InstallDeeplinkConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        final double installDeeplinkWait = jsonObject.n("install_deeplink_wait", 10.0);
        final boolean installDeeplinkClicksKill = jsonObject.b("install_deeplink_clicks_kill", true);

        return new InstallDeeplinkConfigImpl(
                installDeeplinkWait, installDeeplinkClicksKill
        );
    }

    @Override
    public long getInstallDeeplinkWaitMillis()
    {
        // Converted on each call; 10.0 gives 10000 for seconds.
        return TimeUtils.roundToMillis(installDeeplinkWait);
    }

    @Override
    public boolean isInstallDeeplinkClicksKill()
    {
        return installDeeplinkClicksKill;
    }

    @Override
    public @NonNull JsonObjectApi toJson()
    {
        final JsonObjectApi jsonObject = JsonObjectImpl.empty();

        jsonObject.setDouble("install_deeplink_wait", installDeeplinkWait);
        jsonObject.setBoolean("install_deeplink_clicks_kill", installDeeplinkClicksKill);

        return jsonObject;
    }
}
