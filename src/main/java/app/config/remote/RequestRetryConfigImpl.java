package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util2.TimeUtils;
import json.JsonObjectImpl;

@Instrumented
public final class RequestRetryConfigImpl
        implements RequestRetryConfig
{
    private final boolean enabled;
    private final int retries;
    private final double retryWait;
    private final double timeout;

    /**
     * Defaults are identical to the fromJson fallbacks.
     */
    private RequestRetryConfigImpl()
    {
        this.enabled = true;
        this.retries = 1;
        this.retryWait = 1.0;
        this.timeout = 10.0;
    }

    private RequestRetryConfigImpl(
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
    public static RequestRetryConfig createDefault()
    {
        return new RequestRetryConfigImpl();
    }

    @NonNull
    public static RequestRetryConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        final boolean enabled = jsonObject.b("enabled", true);
        final int retries = jsonObject.f("retries", 1);
        final double retryWait = jsonObject.n("retry_wait", 1.0);
        // The timeout is stored raw and converted on each getter call.
        final double timeout = jsonObject.n("timeout", 10.0);

        return new RequestRetryConfigImpl(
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
        // retry_wait is serialized despite having no getter, so round trips keep it.
        jsonObject.setDouble("retry_wait", retryWait);
        jsonObject.setDouble("timeout", timeout);

        return jsonObject;
    }
}
