/*
 * Implements JsonObjectApi over one org.json JSONObject, with every public accessor synchronized
 * on the instance. Writes pass through putValue, which converts the value with ValueUtils.unwrap
 * and reports failure as false. Reads pass through getValue, which returns null for a missing key
 * and otherwise a ValueUtils-wrapped value that the typed getters convert with a default the
 * caller supplies. Comparison by key in k underlies both equals and the diff method r, while l
 * merges another object's entries into this one.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ValueUtils;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * ThreadSafe
 */
@Instrumented
public final class JsonObjectImpl implements JsonObjectApi {
    /**
     * Backing object; p() hands out this same instance, so code holding it can read and change the
     * contents directly.
     */
    private final JSONObject object;

    private JsonObjectImpl(@NonNull final JSONObject object) {
        this.object = object;
    }

    @NonNull
    public static JsonObjectApi empty() {
        return new JsonObjectImpl(new JSONObject());
    }

    @NonNull
    public static JsonObjectApi wrap(@NonNull final JSONObject object) {
        return new JsonObjectImpl(object);
    }

    /**
     * Never returns null: text that cannot be parsed yields an empty object.
     */
    @NonNull
    public static JsonObjectApi parse(@NonNull final String string) {
        return JsonObjectImpl.parseOrDefault(string, true);
    }

    @Nullable
    public static JsonObjectApi parseOrDefault(@NonNull final String string, boolean orEmpty) {
        try {
            return new JsonObjectImpl(new JSONObject(string));
        } catch (final Exception ignored) {
        }

        return orEmpty ? JsonObjectImpl.empty() : null;
    }

    @Override
    public synchronized boolean a(@NonNull final String key) {
        return object.has(key);
    }

    @Override
    @Nullable
    public synchronized Boolean b(@NonNull final String key, @Nullable final Boolean defaultValue) {
        return ValueUtils.toBooleanOrDefault(getValue(key), defaultValue);
    }

    @Nullable
    @Override
    public synchronized JsonObjectApi c(@NonNull final String key, final boolean orEmpty) {
        return ValueUtils.toJsonObjectOrDefault(getValue(key), orEmpty);
    }

    @NonNull
    @Override
    public synchronized JsonObjectApi copy() {
        // Deep copy by a round trip through compact JSON text, so the result shares no nested
        // JSONObject or JSONArray with this one.
        return parse(JSONObjectInstrumentation.toString(object));
    }

    @Nullable
    @Override
    public synchronized Long d(@NonNull final String key, @Nullable final Long defaultValue) {
        return ValueUtils.toLongOrDefault(getValue(key), defaultValue);
    }

    @Override
    public synchronized boolean e(@NonNull final String key, @NonNull final JsonObjectApi object) {
        return putValue(key, object);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof JsonObjectImpl)) {
            return false;
        }

        final JsonObjectImpl other = (JsonObjectImpl) obj;

        // Keys and values are captured under this object's lock only; other is then queried one
        // call at a time through its own synchronized length and k.
        final int length;
        final List<String> keys = new ArrayList<>();
        final List<Object> values = new ArrayList<>();
        synchronized (this) {
            length = length();
            final Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                keys.add(key);
                values.add(getValue(key));
            }
        }

        if (length != other.length()) {
            return false;
        }

        if (length == 0) {
            return true;
        }

        // Equal counts plus a match in other for each of this object's keys settle equality,
        // because keys are distinct. For example, {"a":1} against {"b":1} passes the count check
        // and is then decided by k("a", 1) on the other object, where a is absent.
        for (int index = 0; index < keys.size(); index++) {
            final String key = keys.get(index);
            final Object thisObject = values.get(index);

            // A captured value of null makes the objects unequal without consulting other.
            if (thisObject == null) {
                return false;
            }

            if (!other.k(key, thisObject)) {
                return false;
            }
        }

        return true;
    }

    @Nullable
    @Override
    public synchronized Integer f(@NonNull final String key, @Nullable final Integer defaultValue) {
        return ValueUtils.toIntegerOrDefault(getValue(key), defaultValue);
    }

    @Nullable
    @Override
    public synchronized JsonArray g(@NonNull final String key, final boolean orEmpty) {
        return ValueUtils.toJsonArrayOrDefault(getValue(key), orEmpty);
    }

    @Nullable
    @Override
    public synchronized String getString(@NonNull final String key, @Nullable final String defaultValue) {
        return ValueUtils.toStringOrDefault(getValue(key), defaultValue);
    }

    @NonNull
    @Override
    public synchronized List<String> h() {
        // Builds a fresh list on each call, so callers may change it without affecting this
        // object.
        final List<String> result = new ArrayList<>();
        final Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    @Override
    public synchronized int hashCode() {
        return toString().hashCode();
    }

    @NonNull
    @Override
    public synchronized String i() {
        try {
            // Prints with an indent of two and rewrites each \/ as /; a printing failure yields
            // "{}".
            return JSONObjectInstrumentation.toString(object, 2).replace("\\/", "/");
        } catch (final Exception ignored) {
            return "{}";
        }
    }

    @Override
    public synchronized boolean j(@NonNull final String key, @NonNull final JsonArray array) {
        return putValue(key, array);
    }

    @Override
    public synchronized boolean k(@NonNull final String key, @NonNull final Object value) {
        // For a JsonValue probe the stored value is wrapped as well, so a missing key becomes a
        // JsonValue holding the null marker rather than Java null.
        final Object current = getValue(key);
        return value instanceof JsonValue
                ? ValueUtils.isEqual(value, JsonValueImpl.wrap(current))
                : ValueUtils.isEqual(value, current);
    }

    @Override
    public synchronized void l(@NonNull final JsonObjectApi object) {
        // Reads the argument's live backing object through a fresh wrapper so that getValue can be
        // reused; the fresh wrapper's lock is never taken, so only this object's lock is held.
        final JsonObjectImpl source = new JsonObjectImpl(object.p());

        final Iterator<String> iterator = source.object.keys();
        while (iterator.hasNext()) {
            final String key = iterator.next();

            final Object value = source.getValue(key);
            // Entries whose value reads as null are skipped; every other entry overwrites any key
            // of the same name here.
            if (value == null) {
                continue;
            }

            putValue(key, value);
        }
    }

    @Override
    public synchronized int length() {
        return object.length();
    }

    @Override
    public synchronized boolean m(@NonNull final String key, @NonNull final JsonValue jsonValue) {
        // Stores the JsonValue's raw content, so marker values reach putValue unchanged.
        return putValue(key, jsonValue.getValue());
    }

    @Nullable
    @Override
    public synchronized Double n(@NonNull final String key, @Nullable final Double defaultValue) {
        return ValueUtils.toDoubleOrDefault(getValue(key), defaultValue);
    }

    @Nullable
    @Override
    public synchronized JsonValue o(@NonNull final String key, boolean orNull) {
        final Object value = getValue(key);
        // A missing key gives null when orNull is false; when orNull is true it gives a JsonValue
        // of type Null, built by JsonValueImpl.wrap.
        if (value == null && !orNull) {
            return null;
        }

        return JsonValueImpl.wrap(value);
    }

    @NonNull
    @Override
    public synchronized JSONObject p() {
        return object;
    }

    @NonNull
    @Override
    public synchronized JsonValue q() {
        // The returned JsonValue holds this very instance, so later changes to this object are
        // visible through it.
        return JsonValueImpl.ofObject(this);
    }

    @NonNull
    @Override
    public synchronized JsonObjectApi r(@NonNull final JsonObjectApi object) {
        // Builds a new object from each entry of the argument that is non-null and not equal to
        // this object's value under the same key, and leaves this object unchanged. For example,
        // this {"a":1,"b":2} with the argument {"a":1,"b":3,"c":4} gives {"b":3,"c":4}.
        final JsonObjectImpl update = new JsonObjectImpl(new JSONObject());
        final JsonObjectImpl source = new JsonObjectImpl(object.p());

        final Iterator<String> iterator = source.object.keys();
        while (iterator.hasNext()) {
            final String key = iterator.next();

            final Object value = source.getValue(key);
            if (value == null) {
                continue;
            }

            if (k(key, value)) {
                continue;
            }

            update.putValue(key, value);
        }

        return update;
    }

    @Override
    public synchronized boolean remove(@NonNull final String key) {
        // JSONObject.remove returns the previous value, so the result is true only when the key
        // was present.
        return object.remove(key) != null;
    }

    @Override
    public synchronized boolean setBoolean(@NonNull final String key, final boolean value) {
        return putValue(key, value);
    }

    @Override
    public synchronized boolean setDouble(@NonNull final String key, final double value) {
        // Returns false when put throws, which is how org.json rejects NaN and infinite numbers.
        return putValue(key, value);
    }

    @Override
    public synchronized boolean setInt(@NonNull final String key, int value) {
        return putValue(key, value);
    }

    @Override
    public synchronized boolean setLong(@NonNull final String key, long value) {
        return putValue(key, value);
    }

    @Override
    public synchronized boolean setString(@NonNull final String key, @NonNull final String value) {
        return putValue(key, value);
    }


    @NonNull
    @Override
    public synchronized String toString() {
        final String finalString = JSONObjectInstrumentation.toString(object);
        return finalString != null ? finalString : "{}";
    }

    private boolean putValue(@NonNull final String key, @NonNull final Object value) {
        // Any exception from unwrapping or from JSONObject.put, such as a null key or a non-finite
        // number, is reported as false.
        try {
            object.put(key, ValueUtils.unwrap(value));
            return true;
        } catch (final Exception ignored) {
            return false;
        }
    }

    private Object getValue(@NonNull final String key) {
        // opt returns null only for a missing key; a stored JSONObject.NULL is non-null and is
        // wrapped like any other value.
        final Object object = this.object.opt(key);
        if (object == null) {
            return null;
        }

        return ValueUtils.wrap(object);
    }
}
