/*
 * Immutable config settings, made from fixed defaults or from a JSON object, and written back
 * under the keys "staleness" and "init_token". The private constructors leave createDefault and
 * fromJson as the only ways to get an instance.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import app.util2.TimeUtils;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonObjectImpl;

@Instrumented
public final class ConfigSettingsImpl implements ConfigSettings
{
    /**
     * Raw double from the "staleness" key; getStalenessMillis converts it through
     * TimeUtils.roundToMillis on each call.
     */
    private final double staleness;

    @NonNull
    private final String initToken;

    private ConfigSettingsImpl() {
        this.staleness = 14400.0;
        // An empty string rather than null keeps getInitToken within its @NonNull contract.
        this.initToken = "";
    }


    @NonNull
    public static ConfigSettings createDefault()
    {
        return new ConfigSettingsImpl();
    }


    @NonNull
    public static ConfigSettings fromJson(@NonNull JsonObjectApi json)
    {
        // The second arguments, 14400.0 and "", equal the defaults that the no-arg constructor
        // sets.
        final double staleness = json.n("staleness", 14400.0);
        final String string = json.getString("init_token", "");
        return new ConfigSettingsImpl(staleness, string);
    }

    @Override
    @NonNull
    public String getInitToken()
    {
        return initToken;
    }

    @Override
    public long getStalenessMillis()
    {
        return TimeUtils.roundToMillis(staleness);
    }

    @Override
    @NonNull
    public JsonObjectApi toJson()
    {
        final JsonObjectApi out = JsonObjectImpl.empty();
        out.setDouble("staleness", staleness);
        out.setString("init_token", initToken);
        return out;
    }

    private ConfigSettingsImpl(
            final double staleness,
            @NonNull final String initToken)
    {
        this.staleness = staleness;
        this.initToken = initToken;
    }
}
