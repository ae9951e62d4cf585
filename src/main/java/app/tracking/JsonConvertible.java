package app.tracking;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

/// Interface for a class that can be represented as a JSON object.
@Instrumented
public interface JsonConvertible
{
    /// @return JsonObject representation of the instance.
    @NonNull JsonObjectApi toJson();
}
