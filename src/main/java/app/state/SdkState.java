/*
 * Declares the SDK's runtime state as accessors over identity, session, event and install JSON,
 * settings, device state, attribution, consent payload, auth token, error and strategy, plus run
 * and dispatch flags and timing values. The non-null JSON getters let callers read these objects
 * without null checks, while the nullable values need a guard.
 */
package app.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.auth.AuthToken;
import app.error.ErrorInfo;
import app.json.JsonConvertible;
import app.consent2.ConsentHandler;
import app.referrer.ReferrerResult;
import tracker.JsonEntity;
import app.data2.DataSnapshot;
import app.strategy.Strategy;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SdkState extends Stateful {

    /**
     * Both the payload setter and getter are nullable, so callers must handle an unset payload.
     */
    void setPayload(@Nullable ConsentHandler payload);

    @NonNull
    JsonObjectApi getIdentityJson();

    /**
     * Device state is passed as a JsonConvertible, not as DeviceState, and both directions are
     * declared non-null.
     */
    void setDeviceState(@NonNull JsonConvertible deviceState);

    @NonNull
    JsonConvertible getDeviceState();

    void setSettings(@NonNull JsonEntity settings);

    boolean isDispatchPending();

    void setDispatched(boolean dispatched);

    boolean isRunning();

    @NonNull
    JsonObjectApi getSessionJson();

    void setRetryable(boolean retryable);

    boolean isComplete();

    void setStrategy(@Nullable Strategy strategy);

    void setIdentityJson(@NonNull JsonObjectApi identityJson);

    long getTimestamp();

    @NonNull
    JsonObjectApi getEventJson();

    void setTimestampValue(long timestampValue);

    void setEventJson(@NonNull JsonObjectApi eventJson);

    long getDuration();

    void setAttribution(@Nullable ReferrerResult attribution);

    @NonNull
    JsonObjectApi getInstallJson();

    @NonNull
    JsonEntity getSettings();

    @Nullable
    ConsentHandler getPayload();

    @Nullable
    DataSnapshot getStatusInfo();

    @Nullable
    ReferrerResult getAttribution();

    /**
     * Limited and opted-out status have no setter here, so they are read-only through this
     * interface.
     */
    boolean isLimited();

    @Nullable
    AuthToken getAuthToken();

    void setStatusInfo(@Nullable DataSnapshot statusInfo);

    void setLastActive(long lastActive);

    void setEndTime(long endTime);

    boolean isOptedOut();

    void setError(@Nullable ErrorInfo error);

    @Nullable
    ErrorInfo getError();

    void setRunning(boolean running);

    void setAuthToken(@Nullable AuthToken authToken);

    /**
     * Timestamp, duration and offset are exposed as plain longs with no stated unit, so callers
     * should not assume one.
     */
    long getOffset();

    @Nullable
    Strategy getStrategy();

    void setSessionJson(@NonNull JsonObjectApi sessionJson);
}
