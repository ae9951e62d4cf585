package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util2.ValueUtils;
import json.JsonArray;
import json.JsonObjectImpl;

@Instrumented
public final class SourceConfigImpl
        implements SourceConfig
{
    /**
     * Shared by all default instances; any write to an array from getSources changes every default
     * config.
     */
    private static final String[] DEFAULT_SOURCES = {
            "facebook", "instagram", "facebooklite"
    };

    private final boolean enabled;
    private final String[] sources;
    private final String appId;

    private SourceConfigImpl()
    {
        this.enabled = true;
        this.sources = DEFAULT_SOURCES;
        this.appId = "";
    }

    private SourceConfigImpl(
            final boolean enabled,
            final String[] sources,
            final String appId)
    {
        this.enabled = enabled;
        this.sources = sources;
        this.appId = appId;
    }

    @NonNull
    public static SourceConfig createDefault()
    {
        return new SourceConfigImpl();
    }

    @NonNull
    public static SourceConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        final boolean enabled = jsonObject.b("enabled", true);

        // The defaults are used only when the key is absent or not an array; an empty array gives
        // an empty list.
        final JsonArray sourcesArray = jsonObject.g("sources", false);
        final String[] sources = (null != sourcesArray)
                ? ValueUtils.toStringArray(sourcesArray)
                : DEFAULT_SOURCES;

        final String appId = jsonObject.getString("app_id", "");

        return new SourceConfigImpl(
                enabled, sources, appId
        );
    }

    @Override
    public @NonNull String[] getSources()
    {
        return sources;
    }

    @Override
    public @NonNull String getAppId()
    {
        return appId;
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
        // Sources are written as an object keyed by name, not as an array, so fromJson's array
        // read may not pick them up again.
        jsonObject.j("sources", ValueUtils.keysToJsonObject(sources));
        jsonObject.setString("app_id", appId);

        return jsonObject;
    }
}
