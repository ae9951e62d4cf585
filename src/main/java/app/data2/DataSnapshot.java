package app.data2;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/// Generic interface for a data snapshot.
@Instrumented
public interface DataSnapshot
{
    /// @return The timestamp of the data snapshot.
    long getTimestamp();

    /// @return Whether the data is enabled.
    boolean isEnabled();

    /// @return Whether the data is supported.
    boolean isSupported();

    /// @return Whether the data is valid.
    boolean isValid();

    /// @return Representation of the instance as a JSON object.
    @NonNull JsonObjectApi toJson();

    /// @return JSON snapshot of the data.
    @NonNull JsonObjectApi getJsonSnapshot();
}
