/*
 * Classifies any value into a JSON kind. Java null and the JSONObject.NULL marker map to Null, and
 * both the invalid marker and anything unrecognised map to Invalid.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum JsonType {
    Invalid,
    Null,
    String,
    Boolean,
    Int,
    Long,
    Float,
    Double,
    JsonObject,
    JsonArray,
    ;

    @NonNull
    public static JsonType typeOf(@Nullable final Object value) {
        // The marker checks compare by identity, so only the shared marker instances count.
        if (value == null || value == JsonValueImpl.nullValue) {
            return Null;
        } else if (value == JsonValueImpl.invalidValue) {
            return Invalid;
        }

        // Matching is by exact runtime class, not instanceof, so a raw org.json JSONObject or
        // JSONArray, a Short or a JsonValue all fall through to Invalid.
        final Class<?> type = value.getClass();

        if (type == String.class) {
            return String;
        }

        if (type == boolean.class || type == Boolean.class) {
            return Boolean;
        }

        if (type == int.class || type == Integer.class) {
            return Int;
        }

        if (type == long.class || type == Long.class) {
            return Long;
        }

        if (type == float.class || type == Float.class) {
            return Float;
        }

        if (type == double.class || type == Double.class) {
            return Double;
        }

        if (type == JsonObjectApi.class || type == JsonObjectImpl.class) {
            return JsonObject;
        }

        if (type == JsonArray.class || type == JsonArrayImpl.class) {
            return JsonArray;
        }

        return Invalid;
    }
}
