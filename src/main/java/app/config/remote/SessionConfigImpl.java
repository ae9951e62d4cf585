package app.config.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util2.TimeUtils;
import json.JsonObjectImpl;

@Instrumented
public final class SessionConfigImpl
        implements SessionConfig
{
    private final boolean allowDeferred;
    private final double timeoutMinimum;
    private final double timeoutMaximum;
    private final DeeplinkInfo deferredPrefetch;

    /**
     * Defaults are 0.25 minimum and 30.0 maximum with no prefetch; 0.25 becomes 250 ms if the
     * units are seconds.
     */
    private SessionConfigImpl()
    {
        this.allowDeferred = true;
        this.timeoutMinimum = 0.25;
        this.timeoutMaximum = 30.0;
        this.deferredPrefetch = null;
    }

    private SessionConfigImpl(
            final boolean allowDeferred,
            final double timeoutMinimum,
            final double timeoutMaximum,
            final DeeplinkInfo deferredPrefetch)
    {
        this.allowDeferred = allowDeferred;
        this.timeoutMinimum = timeoutMinimum;
        this.timeoutMaximum = timeoutMaximum;
        this.deferredPrefetch = deferredPrefetch;
    }

    @NonNull
    public static SessionConfig createDefault()
    {
        return new SessionConfigImpl();
    }

    @NonNull
    public static SessionConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        final boolean allowDeferred = jsonObject.b("allow_deferred", true);
        // Nothing checks that the minimum stays below the maximum; both values are kept as read.
        final double timeoutMinimum = jsonObject.n("timeout_minimum", 0.25);
        final double timeoutMaximum = jsonObject.n("timeout_maximum", 30.0);

        // Parsed only when the key holds an object; otherwise the prefetch stays null.
        final JsonObjectApi deferredPrefetchJson = jsonObject.c("deferred_prefetch", false);
        final DeeplinkInfo deferredPrefetch = null != deferredPrefetchJson
                ? DeeplinkInfoImpl.fromJson(deferredPrefetchJson)
                : null;

        return new SessionConfigImpl(
                allowDeferred, timeoutMinimum, timeoutMaximum, deferredPrefetch
        );
    }

    @Override
    public long getTimeoutMinimumMillis()
    {
        return TimeUtils.roundToMillis(timeoutMinimum);
    }

    @Override
    public @Nullable DeeplinkInfo getDeferredPrefetch()
    {
        return deferredPrefetch;
    }

    @Override
    public boolean isAllowDeferred()
    {
        return allowDeferred;
    }

    @Override
    public long getTimeoutMaximumMillis()
    {
        return TimeUtils.roundToMillis(timeoutMaximum);
    }

    @Override
    public @NonNull JsonObjectApi toJson()
    {
        final JsonObjectApi jsonObject = JsonObjectImpl.empty();

        jsonObject.setBoolean("allow_deferred", allowDeferred);
        jsonObject.setDouble("timeout_minimum", timeoutMinimum);
        jsonObject.setDouble("timeout_maximum", timeoutMaximum);

        // A null prefetch leaves the key out, so reparsing the output yields null again.
        if (null != deferredPrefetch)
        {
            jsonObject.e("deferred_prefetch", deferredPrefetch.toJson());
        }

        return jsonObject;
    }
}
