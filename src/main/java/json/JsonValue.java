/*
 * Declares a wrapper for one JSON value of any kind, where null and invalid are held as marker
 * values and reported through isNull, isValid and getType rather than as Java null.
 */
package json;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface JsonValue {

    boolean isNull();

    @NonNull
    JsonArray asJsonArray();

    @NonNull
    JsonObjectApi asJsonObject();

    @NonNull
    String getString();

    // The raw wrapped value, including the null and invalid markers.
    @NonNull
    Object getValue();

    @NonNull
    JsonType getType();

    boolean isValid();

    @Override
    @NonNull
    String toString();
}
