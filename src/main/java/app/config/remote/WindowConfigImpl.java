package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util2.TimeUtils;
import json.JsonObjectImpl;

@Instrumented
public final class WindowConfigImpl
        implements WindowConfig
{
    private final boolean enabled;
    private final double minimum;
    private final double window;

    /**
     * Defaults are a 30.0 minimum and a 600.0 window, matching the fromJson fallbacks.
     */
    private WindowConfigImpl()
    {
        this.enabled = true;
        this.minimum = 30.0;
        this.window = 600.0;
    }

    private WindowConfigImpl(
            final boolean enabled,
            final double minimum,
            final double window)
    {
        this.enabled = enabled;
        this.minimum = minimum;
        this.window = window;
    }

    @NonNull
    public static WindowConfig createDefault()
    {
        return new WindowConfigImpl();
    }

    @NonNull
    public static WindowConfig fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        final boolean enabled = jsonObject.b("enabled", true);
        // Values are taken as given, so a minimum above the window is accepted.
        final double minimum = jsonObject.n("minimum", 30.0);
        final double window = jsonObject.n("window", 600.0);

        return new WindowConfigImpl(
                enabled, minimum, window
        );
    }

    @Override
    public long getWindowMillis()
    {
        // Converted on each call; 600.0 seconds gives 600000.
        return TimeUtils.roundToMillis(window);
    }

    @Override
    public long getMinimumMillis()
    {
        return TimeUtils.roundToMillis(minimum);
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
        jsonObject.setDouble("minimum", minimum);
        jsonObject.setDouble("window", window);

        return jsonObject;
    }
}
