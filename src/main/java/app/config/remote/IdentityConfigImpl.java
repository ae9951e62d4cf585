package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonObjectImpl;

@Instrumented
public final class IdentityConfigImpl
        implements IdentityConfig
{
    private final boolean sdkDisabled;
    private final double serverTime;
    private final String appIdOverride;
    private final String deviceIdOverride;

    /**
     * servertime defaults to 0.0 and the overrides to empty strings.
     */
    private IdentityConfigImpl()
    {
        this.sdkDisabled = false;
        this.serverTime = 0.0;
        this.appIdOverride = "";
        this.deviceIdOverride = "";
    }

    private IdentityConfigImpl(
            final boolean sdkDisabled,
            final double serverTime,
            final String appIdOverride,
            final String deviceIdOverride)
    {
        this.sdkDisabled = sdkDisabled;
        this.serverTime = serverTime;
        this.appIdOverride = appIdOverride;
        this.deviceIdOverride = deviceIdOverride;
    }

    @NonNull
    public static IdentityConfig createDefault()
    {
        return new IdentityConfigImpl();
    }

    @NonNull
    public static IdentityConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        final boolean sdkDisabled = jsonObject.b("sdk_disabled", false);
        // servertime is stored and written back but has no getter.
        final double serverTime = jsonObject.n("servertime", 0.0);
        // The empty-string defaults keep the @NonNull contract of the getters when keys are
        // missing.
        final String appIdOverride = jsonObject.getString("app_id_override", "");
        final String deviceIdOverride = jsonObject.getString("device_id_override", "");

        return new IdentityConfigImpl(
                sdkDisabled, serverTime, appIdOverride, deviceIdOverride
        );
    }

    @Override
    public @NonNull String getAppIdOverride()
    {
        return appIdOverride;
    }

    @Override
    public @NonNull String getDeviceIdOverride()
    {
        return deviceIdOverride;
    }

    @Override
    public boolean isSdkDisabled()
    {
        return sdkDisabled;
    }

    @Override
    public @NonNull JsonObjectApi toJson()
    {
        final JsonObjectApi jsonObject = JsonObjectImpl.empty();

        jsonObject.setBoolean("sdk_disabled", sdkDisabled);
        // All four fields are always written, including empty overrides.
        jsonObject.setDouble("servertime", serverTime);
        jsonObject.setString("app_id_override", appIdOverride);
        jsonObject.setString("device_id_override", deviceIdOverride);

        return jsonObject;
    }
}
