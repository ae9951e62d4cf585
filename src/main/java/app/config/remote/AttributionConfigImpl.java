/*
 * Immutable attribution settings, built either from fixed defaults or from a JSON object, and
 * written back to JSON under the keys "enabled" and "wait". Both constructors are private, so
 * instances come only from createDefault or fromJson.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import app.util2.TimeUtils;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonObjectImpl;

@Instrumented
public final class AttributionConfigImpl implements AttributionConfig
{
    private final boolean enabled;
    /**
     * Holds the raw double given for the "wait" key; it becomes a long only when getWaitMillis
     * calls TimeUtils.roundToMillis.
     */
    private final double waitSeconds;

    private AttributionConfigImpl() {
        this.enabled = true;
        this.waitSeconds = 3.0;
    }


    @NonNull
    public static AttributionConfig createDefault()
    {
        return new AttributionConfigImpl();
    }


    @NonNull
    public static AttributionConfig fromJson(@NonNull JsonObjectApi json)
    {
        boolean enabled = json.b("enabled", Boolean.TRUE);
        // The second arguments here, TRUE and 3.0, are the same values the no-arg constructor
        // sets, so fromJson and createDefault share these literals.
        double waitSeconds = json.n("wait", 3.0);
        return new AttributionConfigImpl(enabled, waitSeconds);
    }

    @Override
    public long getWaitMillis()
    {
        return TimeUtils.roundToMillis(waitSeconds);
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
        // Writes the stored double, not the rounded long from getWaitMillis, under the same key
        // name that fromJson uses.
        out.setDouble("wait", waitSeconds);
        return out;
    }

    private AttributionConfigImpl(
            final boolean enabled,
            final double waitSeconds)
    {
        this.enabled = enabled;
        this.waitSeconds = waitSeconds;
    }
}
