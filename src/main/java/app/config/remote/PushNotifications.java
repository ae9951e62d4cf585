/*
 * Read-only view of push notification settings: an enabled flag, a resend id, and their JSON form.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PushNotifications
{
    @NonNull
    String getResendId();

    boolean isEnabled();

    @NonNull
    JsonObjectApi toJson();
}
