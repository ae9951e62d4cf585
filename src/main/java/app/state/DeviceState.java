/*
 * Declares device-level values held by a Stateful implementation: device, user and advertising
 * identifiers, locale, install time, session count and tracking flags, with annotations marking
 * which values may be absent.
 */
package app.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DeviceState extends Stateful {

    boolean isTrackingEnabled();

    void setLocale(@Nullable String locale);

    void setInstallTime(long installTime);

    void setAdvertisingId(@Nullable String advertisingId);

    /**
     * The user id is required non-null on write but read back as nullable, so readers must handle
     * an id that was never set.
     */
    void setUserId(@NonNull String userId);

    long getInstallTime();

    void setOptOut(boolean optOut);

    @Nullable
    String getAdvertisingId();

    @NonNull
    String getDeviceId();

    boolean isDeviceLimited();

    void setDeviceId(@NonNull String deviceId);

    @Nullable
    String getUserId();

    void setLimited(boolean limited);

    void setSessionCount(long sessionCount);

    @NonNull
    String getAppGuid();

    long getSessionCount();
}
