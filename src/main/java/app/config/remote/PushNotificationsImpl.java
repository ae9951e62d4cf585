/*
 * Immutable push notification settings, off with an empty resend id by default or built from a
 * JSON object, and written back under "enabled" and "resend_id". Instances are made only through
 * createDefault and fromJson.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonObjectImpl;

@Instrumented
public final class PushNotificationsImpl implements PushNotifications
{
    private final boolean enabled;

    @NonNull
    private final String resendId;

    private PushNotificationsImpl()
    {
        enabled = false;
        // An empty string rather than null keeps getResendId within its @NonNull contract.
        resendId = "";
    }

    @NonNull
    public static PushNotifications createDefault()
    {
        return new PushNotificationsImpl();
    }

    @NonNull
    public static PushNotifications fromJson(@NonNull final JsonObjectApi json)
    {
        // The second arguments, FALSE and "", equal the no-arg defaults; AttributionConfigImpl, by
        // contrast, passes TRUE for its own "enabled" key.
        final boolean enabled = json.b("enabled", Boolean.FALSE);
        final String string = json.getString("resend_id", "");
        return new PushNotificationsImpl(enabled, string);
    }

    @Override
    @NonNull
    public String getResendId()
    {
        return resendId;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    @NonNull
    public JsonObjectApi toJson()
    {
        final JsonObjectApi out = JsonObjectImpl.empty();
        out.setBoolean("enabled", enabled);
        out.setString("resend_id", resendId);
        return out;
    }

    private PushNotificationsImpl(
            final boolean enabled,
            @NonNull final String resendId)
    {
        this.enabled = enabled;
        this.resendId = resendId;
    }
}
