package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util2.TimeUtils;
import json.JsonObjectImpl;

@Instrumented
public final class RetryTimingConfigImpl
        implements RetryTimingConfig
{
    private final boolean enabled;
    private final int retries;
    private final double retryWait;
    private final double timeout;

    /**
     * Defaults match the fromJson fallbacks: enabled, 1 retry, 1.0 wait, 10.0 timeout.
     */
    private RetryTimingConfigImpl()
    {
        this.enabled = true;
        this.retries = 1;
        this.retryWait = 1.0;
        this.timeout = 10.0;
    }

    private RetryTimingConfigImpl(
            final boolean enabled,
            final int retries,
            final double retryWait,
            final double timeout)
    {
        this.enabled = enabled;
        this.retries = retries;
        this.retryWait = retryWait;
        this.timeout = timeout;
    }

    @NonNull
    public static RetryTimingConfig createDefault()
    {
        return new RetryTimingConfigImpl();
    }

    @NonNull
    public static RetryTimingConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        final boolean enabled = jsonObject.b("enabled", true);
        // The retry count is not range-checked, so zero or negative values pass through.
        final int retries = jsonObject.f("retries", 1);
        final double retryWait = jsonObject.n("retry_wait", 1.0);
        final double timeout = jsonObject.n("timeout", 10.0);

        return new RetryTimingConfigImpl(
                enabled, retries, retryWait, timeout
        );
    }

    @Override
    public long getTimeoutMillis()
    {
        return TimeUtils.roundToMillis(timeout);
    }

    @Override
    public int getRetries()
    {
        return retries;
    }

    @Override
    public long getRetryWaitMillis()
    {
        // A wait of 1.0 converts to 1000 when the unit is seconds.
        return TimeUtils.roundToMillis(retryWait);
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public @NonNull JsonObjectApi toJson()
    {
        final JsonObjectApi jsonObject = JsonObjectImpl.empty();

        jsonObject.setBoolean("enabled", enabled);
        jsonObject.setInt("retries", retries);
        jsonObject.setDouble("retry_wait", retryWait);
        jsonObject.setDouble("timeout", timeout);

        return jsonObject;
    }
}
