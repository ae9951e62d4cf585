/*
 * Holds one JSON value as an immutable, never-null Object, using JSONObject.NULL for JSON null and
 * a dedicated marker object for anything unsupported. Factory methods box primitives or keep
 * wrappers as given; wrap sorts arbitrary input through JsonType.typeOf, and parse tries an
 * object, then an array, and finally falls back to plain text. The type is recomputed from the
 * held value on each call, and both equality and hashing include it.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ValueUtils;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONObject;

/**
 * ThreadSafe
 */
@Instrumented
public final class JsonValueImpl implements JsonValue {

    @NonNull
    public static final Object nullValue = JSONObject.NULL;
    /**
     * A plain Object recognised only by identity, so no parsed or supplied value can be mistaken
     * for it.
     */
    @NonNull
    public static final Object invalidValue = new Object();
    @NonNull
    private final Object value;

    @NonNull
    public static JsonValue ofBoolean(final boolean value) {
        return new JsonValueImpl(value);
    }

    @NonNull
    public static JsonValue ofDouble(final double value) {
        return new JsonValueImpl(value);
    }

    @NonNull
    public static JsonValue ofInt(final int value) {
        return new JsonValueImpl(value);
    }

    @NonNull
    public static JsonValue ofArray(@NonNull final JsonArray value) {
        return new JsonValueImpl(value);
    }

    @NonNull
    public static JsonValue ofObject(@NonNull final JsonObjectApi value) {
        return new JsonValueImpl(value);
    }

    @NonNull
    public static JsonValue ofLong(final long value) {
        return new JsonValueImpl(value);
    }

    @NonNull
    public static JsonValue ofNull() {
        return new JsonValueImpl(nullValue);
    }

    @NonNull
    public static JsonValue wrap(@Nullable final Object object) {
        final JsonType type = JsonType.typeOf(object);

        // Unsupported input is replaced by the invalid marker and the original is dropped; for
        // example, wrapping a raw org.json JSONObject gives an Invalid value.
        if (object == null || type == JsonType.Null) {
            return new JsonValueImpl(nullValue);
        } else if (type == JsonType.Invalid) {
            return new JsonValueImpl(invalidValue);
        } else {
            return new JsonValueImpl(object);
        }
    }

    @NonNull
    public static JsonValue parse(@NonNull final String string) {
        // Order matters: "{}" becomes an object, "[1]" fails as an object and becomes an array,
        // and "hello" fails both and is kept as the string itself.
        final JsonObjectApi object = JsonObjectImpl.parseOrDefault(string, false);
        if (object != null) {
            return JsonValueImpl.ofObject(object);
        }

        final JsonArray array = JsonArrayImpl.parse(string, false);
        if (array != null) {
            return JsonValueImpl.ofArray(array);
        }

        return JsonValueImpl.ofString(string);
    }

    @NonNull
    public static JsonValue ofString(@NonNull final String value) {
        return new JsonValueImpl(value);
    }

    private JsonValueImpl(@NonNull final Object value) {
        // Reached only when a caller passes null to ofArray, ofObject or ofString despite
        // @NonNull; it fails at once with IllegalArgumentException.
        if (value == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }

        this.value = value;
    }

    @Override
    public boolean isNull() {
        return getType() == JsonType.Null;
    }

    @NonNull
    @Override
    public JsonArray asJsonArray() {
        return ValueUtils.toJsonArrayOrDefault(value, true);
    }

    @NonNull
    @Override
    public JsonObjectApi asJsonObject() {
        return ValueUtils.toJsonObjectOrDefault(value, true);
    }

    @NonNull
    @Override
    public String getString() {
        return ValueUtils.toStringOrDefault(value, "");
    }

    @NonNull
    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(@Nullable final Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof JsonValueImpl)) {
            return false;
        }

        final JsonValueImpl other = (JsonValueImpl) object;

        final JsonType type = getType();
        if (type != other.getType()) {
            return false;
        }

        // All Null values are equal to each other, as are all Invalid values, whatever object they
        // hold.
        if (type == JsonType.Invalid || type == JsonType.Null) {
            return true;
        }

        return ValueUtils.isEqual(value, other.value);
    }

    @NonNull
    @Override
    public JsonType getType() {
        return JsonType.typeOf(value);
    }

    @Override
    public int hashCode() {
        final JsonType type = getType();

        // Appends the type name to the text so that values with the same text but different types
        // hash apart: ofInt(1) hashes "1Int", ofString("1") hashes "1String", and a null value
        // gives "nullNull".
        final String finalString = new StringBuilder()
                .append(type == JsonType.Invalid ? "invalid" : value.toString())
                .append(type)
                .toString();

        return finalString.hashCode();
    }

    @Override
    public boolean isValid() {
        return getType() != JsonType.Invalid;
    }

    @NonNull
    @Override
    public String toString() {
        if (getType() == JsonType.Invalid) {
            return "invalid";
        }
        return value.toString();
    }
}
