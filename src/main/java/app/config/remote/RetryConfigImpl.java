package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util2.TimeUtils;
import json.JsonObjectImpl;

@Instrumented
public final class RetryConfigImpl
        implements RetryConfig
{
    private final boolean enabled;
    private final int retries;
    private final double retryWait;
    private final double timeout;

    /**
     * Defaults: enabled, 1 retry, 1.0 wait and 10.0 timeout, the same values fromJson falls back
     * to per key.
     */
    private RetryConfigImpl()
    {
        this.enabled = true;
        this.retries = 1;
        this.retryWait = 1.0;
        this.timeout = 10.0;
    }

    private RetryConfigImpl(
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
    public static RetryConfig createDefault()
    {
        return new RetryConfigImpl();
    }

    @NonNull
    public static RetryConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        // Each missing key falls back on its own, so a partial object keeps the remaining
        // defaults.
        final boolean enabled = jsonObject.b("enabled", true);
        final int retries = jsonObject.f("retries", 1);
        final double retryWait = jsonObject.n("retry_wait", 1.0);
        final double timeout = jsonObject.n("timeout", 10.0);

        return new RetryConfigImpl(
                enabled, retries, retryWait, timeout
        );
    }

    @Override
    public long getTimeoutMillis()
    {
        // The timeout is stored as a double and converted on each call; 10.0 gives 10000 when the
        // value is seconds.
        return TimeUtils.roundToMillis(timeout);
    }

    @Override
    public int getRetries()
    {
        return retries;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public @NonNull JsonObjectApi toJson()
    {
        // retry_wait is written back even though no getter exposes it, so a fromJson round trip
        // keeps it.
        final JsonObjectApi jsonObject = JsonObjectImpl.empty();

        jsonObject.setBoolean("enabled", enabled);
        jsonObject.setInt("retries", retries);
        jsonObject.setDouble("retry_wait", retryWait);
        jsonObject.setDouble("timeout", timeout);

        return jsonObject;
    }
}
