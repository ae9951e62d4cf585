package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonObjectImpl;

@Instrumented
public final class ResendConfigImpl
        implements ResendConfig
{
    private final String resendId;
    private final boolean updatesEnabled;

    private ResendConfigImpl()
    {
        // Defaults are an empty id with updates on.
        this.resendId = "";
        this.updatesEnabled = true;
    }

    private ResendConfigImpl(
            final String resendId,
            final boolean updatesEnabled)
    {
        this.resendId = resendId;
        this.updatesEnabled = updatesEnabled;
    }

    @NonNull
    public static ResendConfig createDefault()
    {
        return new ResendConfigImpl();
    }

    @NonNull
    public static ResendConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        // An empty fallback keeps getResendId non-null when the key is absent.
        final String resendId = jsonObject.getString("resend_id", "");
        final boolean updatesEnabled = jsonObject.b("updates_enabled", true);

        return new ResendConfigImpl(
                resendId, updatesEnabled
        );
    }

    @Override
    public @NonNull String getResendId()
    {
        return resendId;
    }

    @Override
    public boolean isUpdatesEnabled()
    {
        return updatesEnabled;
    }

    @Override
    public @NonNull JsonObjectApi toJson()
    {
        final JsonObjectApi jsonObject = JsonObjectImpl.empty();

        jsonObject.setString("resend_id", resendId);
        jsonObject.setBoolean("updates_enabled", updatesEnabled);

        return jsonObject;
    }
}
