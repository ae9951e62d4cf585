/*
 * Implements JsonArray over one org.json JSONArray guarded by the instance monitor. Values go in
 * through addValue, which converts them with ValueUtils.unwrap, and come out through valueAt,
 * which rewraps each raw element with ValueUtils.wrap before the typed getters convert it.
 * Duplicate checks, equality and the per-index match all compare wrapped values through
 * ValueUtils.isEqual, and they lift the element into a JsonValue when the probe is one.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ValueUtils;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import org.json.JSONArray;

/**
 * ThreadSafe
 */
@Instrumented
public final class JsonArrayImpl implements JsonArray {
    /**
     * Holds elements in raw org.json form; every read passes them through valueAt.
     */
    @NonNull
    private JSONArray array;

    private JsonArrayImpl(@NonNull final JSONArray array) {
        this.array = array;
    }

    @NonNull
    public static JsonArray empty() {
        return new JsonArrayImpl(new JSONArray());
    }

    @NonNull
    public static JsonArray wrap(@NonNull final JSONArray array) {
        return new JsonArrayImpl(array);
    }

    /**
     * Any parse failure, including text that is a JSON object rather than an array, gives an empty
     * array when orEmpty is true and null otherwise.
     */
    @Nullable
    public static JsonArray parse(@NonNull final String string, boolean orEmpty) {
        try {
            return new JsonArrayImpl(new JSONArray(string));
        } catch (final Exception ignored) {
        }

        return orEmpty ? empty() : null;
    }

    @Override
    public synchronized boolean addObject(@NonNull final JsonObjectApi value, final boolean allowDuplicates) {
        return addValue(value, allowDuplicates);
    }

    @Override
    public synchronized boolean addString(@NonNull final String value, final boolean allowDuplicates) {
        return addValue(value, allowDuplicates);
    }

    @Nullable
    @Override
    public synchronized String getString(final int index, @Nullable final String defaultValue) {
        return ValueUtils.toStringOrDefault(valueAt(index), defaultValue);
    }

    @Nullable
    @Override
    public synchronized Double getDouble(final int index, @Nullable final Double defaultValue) {
        return ValueUtils.toDoubleOrDefault(valueAt(index), defaultValue);
    }

    @Nullable
    @Override
    public synchronized JsonObjectApi getJsonObject(final int index, boolean orEmpty) {
        return ValueUtils.toJsonObjectOrDefault(valueAt(index), orEmpty);
    }

    @Override
    public boolean equals(@Nullable final Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof JsonArrayImpl)) {
            return false;
        }

        final JsonArrayImpl other = (JsonArrayImpl) object;

        // Elements are copied while only this array's lock is held; other is queried afterwards
        // through its own synchronized methods, so the two locks are never held together.
        final Object[] items;
        synchronized (this) {
            items = new Object[length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = valueAt(i);
            }
        }

        if (items.length != other.length()) {
            return false;
        }

        // Two empty arrays are equal; past this point a null element makes the arrays unequal,
        // even when the other array also holds null at that index.
        if (items.length == 0) {
            return true;
        }

        for (int i = 0; i < items.length; i++) {
            final Object item = items[i];
            if (item == null) {
                return false;
            }

            if (!other.matchesAt(item, i)) {
                return false;
            }
        }

        return true;
    }

    @NonNull
    @Override
    public synchronized JSONArray toJsonArray() {
        return array;
    }

    @Nullable
    @Override
    public synchronized Integer getInt(final int index, @Nullable final Integer defaultValue) {
        return ValueUtils.toIntegerOrDefault(valueAt(index), defaultValue);
    }

    @Override
    public synchronized int hashCode() {
        // Derived from the compact text that toString produces, so the hash follows the current
        // contents and changes as elements are added.
        return toString().hashCode();
    }

    @NonNull
    @Override
    public synchronized String toJsonString() {
        // Prints with an indent of two and turns every \/ escape back into /; any failure while
        // printing yields "[]".
        try {
            return JSONArrayInstrumentation.toString(array, 2).replace("\\/", "/");
        } catch (final Exception ignored) {
            return "[]";
        }
    }

    @Override
    public synchronized int length() {
        return array.length();
    }

    private boolean addValue(@NonNull final Object value, final boolean allowDuplicates) {
        // containsValue synchronizes on this same instance, but both callers already hold that
        // lock and Java monitors are reentrant, so the nested call does not block.
        if (!allowDuplicates && containsValue(value)) {
            return false;
        }

        array.put(ValueUtils.unwrap(value));
        return true;
    }

    private Object valueAt(final int index) {
        // opt returns null for an index outside 0..length-1, so an out-of-range read reaches
        // ValueUtils as null.
        final Object object = array.opt(index);
        if (object == null) {
            return null;
        }

        return ValueUtils.wrap(object);
    }

    public synchronized boolean containsValue(@NonNull final Object value) {
        for (int i = 0; i < length(); i++) {
            Object object = valueAt(i);

            // A JsonValue probe is compared with the element wrapped as a JsonValue, so both sides
            // of isEqual are the same kind of wrapper.
            if (value instanceof JsonValue) {
                object = JsonValueImpl.wrap(object);
            }

            if (ValueUtils.isEqual(value, object)) {
                return true;
            }
        }

        return false;
    }

    public synchronized boolean matchesAt(@NonNull final Object value, final int index) {
        Object mine = valueAt(index);
        if (value instanceof JsonValue) {
            mine = JsonValueImpl.wrap(mine);
        }

        return ValueUtils.isEqual(value, mine);
    }

    @NonNull
    @Override
    public synchronized String toString() {
        // Falls back to "[]" when the instrumented toString returns null.
        final String finalString = JSONArrayInstrumentation.toString(array);
        return finalString != null ? finalString : "[]";
    }
}
