/*
 * Declares a session's status: start time, timestamp, attempt count, status code and a non-null
 * SdkConfig context, plus read-only active, ready and paused flags.
 */
package app.state;

import androidx.annotation.NonNull;

import app.config.remote.SdkConfig;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SessionStatus extends Stateful {

    boolean isActive();

    int getAttempts();

    void setSessionContext(@NonNull SdkConfig sessionContext);

    /**
     * The enabled and initialized flags are write-only through this interface, since no getter
     * reads them back.
     */
    void setEnabled(boolean enabled);

    long getStartTime();

    void setInitialized(boolean initialized);

    boolean isReady();

    @NonNull
    SdkConfig getSessionContext();

    boolean isPaused();

    void setTimestamp(long timestamp);

    int getStatusCode();

    void setStatusCode(int statusCode);

    void setStartTime(long startTime);

    void setAttempts(int attempts);
}
