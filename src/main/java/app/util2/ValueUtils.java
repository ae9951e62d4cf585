/*
 * Conversion helpers that turn loosely typed values into specific types; the inputs include Bundle
 * contents, strings, numbers, org.json types and the app's own JSON wrapper types. The nullable
 * converters return null when the input cannot be converted. Each OrDefault variant calls its
 * converter and replaces null with the caller's default. Parse failures are caught and turned into
 * null. The JSON conversions wrap org.json JSONObject and JSONArray in JsonObjectImpl and
 * JsonArrayImpl, while wrap and unwrap move values between the raw and wrapped forms.
 */
package app.util2;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonArray;
import json.JsonArrayImpl;
import json.JsonObjectImpl;
import json.JsonValue;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
@SuppressWarnings({"unused", "RedundantSuppression", "MismatchedQueryAndUpdateOfCollection", "UnnecessaryUnboxing"})
public final class ValueUtils {
    /**
     * Unwraps the wrapped JSON types.
     */
    @NonNull
    public static Object unwrap(@NonNull final Object value) {
        if (value instanceof JsonObjectApi) {
            return ((JsonObjectApi) value).p();
        } else if (value instanceof JsonArray) {
            return ((JsonArray) value).toJsonArray();
        } else {
            return value;
        }
    }

    /**
     * Wraps org.json types.
     */
    @NonNull
    public static Object wrap(@NonNull final Object value) {
        // This is the inverse of unwrap: raw JSONObject and JSONArray are wrapped, and everything
        // else, already-wrapped values included, is returned as is.
        if (value instanceof JSONObject) {
            return JsonObjectImpl.wrap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return JsonArrayImpl.wrap((JSONArray) value);
        } else {
            return value;
        }
    }

    @NonNull
    public static Map<String, Object> toMap(@NonNull final Bundle bundle) {
        // Copies the Bundle key by key into a new HashMap, converting nested Bundles recursively.
        // For example, {a: 1, b: {c: 2}} becomes a map whose b entry is itself a Map. Other
        // values, such as lists or arrays, are stored unchanged even if they hold Bundles.
        final Map<String, Object> map = new HashMap<>();
        for (final String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            if (value instanceof Bundle) {
                map.put(key, toMap((Bundle) value));
            } else {
                map.put(key, value);
            }
        }

        return map;
    }

    @NonNull
    public static double[] toDoubleArray(@NonNull final List<Double> list) {
        final int listSize = list.size();
        final double[] result = new double[listSize];
        for (int i = 0; i < listSize; i++) {
            final Double value = list.get(i);
            // Null elements become 0.0, so [1.5, null] gives {1.5, 0.0}; unboxing the null
            // directly would throw NullPointerException.
            result[i] = value != null ? value : 0.0;
        }
        return result;
    }

    /**
     * Returns the first value that is not null, or null if all are null.
     */
    @Nullable
    public static String firstNonNull(@Nullable final String one,
                                      @Nullable final String two,
                                      @Nullable final String... possibilities) {
        // Checks one, then two, then the varargs in order. A null varargs array is skipped rather
        // than iterated.
        if (one != null) {
            return one;
        } else if (two != null) {
            return two;
        } else if (possibilities != null) {
            for (final String possibility : possibilities) {
                if (possibility != null) {
                    return possibility;
                }
            }
        }

        return null;
    }

    /**
     * Compares values, returns true if equivalent.
     * For int/long/boolean/string - matching object is sufficient.
     * For float/double - a tolerance threshold is considered.
     */
    public static boolean isEqual(@Nullable final Object one, @Nullable final Object two) {
        // This identity shortcut needs a non-null value, so two nulls fall through every branch
        // and return false.
        if (one != null && one == two) {
            return true;
        } else if (one instanceof String && two instanceof String) {
            return one.equals(two);
        } else if (one instanceof Boolean && two instanceof Boolean) {
            return one.equals(two);
        } else if (one instanceof Integer && two instanceof Integer) {
            return one.equals(two);
        } else if (one instanceof Long && two instanceof Long) {
            return one.equals(two);
        } else if (one instanceof Float && two instanceof Float) {
            // Floats are equal within 0.0001: 1.00005f and 1.0f are equal, while 1.001f and 1.0f
            // are not.
            final float oneFloat = (float) one;
            final float twoFloat = (float) two;
            return Math.abs(oneFloat - twoFloat) < 0.0001;
        } else if (one instanceof Double && two instanceof Double) {
            final double oneDouble = (double) one;
            final double twoDouble = (double) two;
            return Math.abs(oneDouble - twoDouble) < 0.000001;
        } else if (one instanceof JsonObjectApi && two instanceof JsonObjectApi) {
            return one.equals(two);
        } else if (one instanceof JsonArray && two instanceof JsonArray) {
            return one.equals(two);
        } else if (one instanceof JsonValue && two instanceof JsonValue) {
            return one.equals(two);
        } else if (one instanceof Number && two instanceof Number) {
            final Number oneNumber = (Number) one;
            final Number twoNumber = (Number) two;
            return Math.abs(oneNumber.doubleValue() - twoNumber.doubleValue()) < 0.0001;
        } else {
            // Any other pairing, such as a String against a Number or a null on either side, is
            // unequal.
            return false;
        }
    }

    /**
     * Make sure the uri isn't null or empty.
     */
    public static boolean isValidUri(@Nullable final Uri uri) {
        // The check uses equals rather than identity, so any Uri equal to Uri.EMPTY is also
        // rejected.
        return uri != null && !Uri.EMPTY.equals(uri);
    }

    @NonNull
    public static String[] toStringArray(@NonNull final JsonArray array) {
        final List<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Entries for which getString returns its null fallback are dropped, so the result can
            // be shorter than the input array.
            final String value = array.getString(i, null);
            if (value != null) {
                stringArrayList.add(value);
            }
        }

        return stringArrayList.toArray(new String[0]);
    }

    @NonNull
    public static Uri[] toUriArray(@NonNull final JsonArray array) {
        final List<Uri> stringArrayList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each string goes through toUri, and entries that give no Uri are skipped.
            final Uri value = toUri(array.getString(i, null));
            if (value != null) {
                stringArrayList.add(value);
            }
        }

        return stringArrayList.toArray(new Uri[0]);
    }

    @Nullable
    public static Boolean toBoolean(@Nullable final Object input) {
        if (input instanceof Boolean) {
            return (Boolean) input;
        } else if (input instanceof String) {
            //noinspection ConstantConditions - if/else chain
            if (Boolean.toString(true).equalsIgnoreCase((String) input)
                    || Integer.toString(1).equalsIgnoreCase((String) input)) {
                return true;
            } else if (Boolean.toString(false).equalsIgnoreCase((String) input)
                    || Integer.toString(0).equalsIgnoreCase((String) input)) {
                return false;
            }
        }

        // Numbers are truncated by intValue first, so 1.9 counts as true and 0.5 as false, while 2
        // or -1 give null.
        if (input instanceof Number) {
            if (1 == ((Number) input).intValue()) {
                return true;
            } else if (0 == ((Number) input).intValue()) {
                return false;
            }
        }

        return null;
    }

    @Nullable
    public static Boolean toBooleanOrDefault(@Nullable final Object input,
                                             @Nullable final Boolean defaultValue) {
        final Boolean output = toBoolean(input);
        if (output != null) {
            return output;
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public static Double toDouble(@Nullable final Object input) {
        if (input instanceof Double) {
            return (Double) input;
        }

        // Any other Number widens through doubleValue. Strings go through Double.parseDouble,
        // which also accepts forms such as "1e3" and "NaN".
        if (input instanceof Number) {
            return ((Number) input).doubleValue();
        }

        if (input instanceof String) {
            try {
                return Double.parseDouble((String) input);
            } catch (Throwable ignore) { /* Do nothing */ }
        }

        return null;
    }

    @Nullable
    public static Double toDoubleOrDefault(@Nullable final Object input,
                                           final Double defaultValue) {
        final Double output = toDouble(input);
        if (output != null) {
            return output;
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public static Integer toInteger(@Nullable final Object input) {
        // intValue truncates and wraps: 3.9 gives 3, and a Long beyond the int range keeps only
        // its low 32 bits. Strings must be plain decimal integers, so "3.9" gives null.
        if (input instanceof Number) {
            return ((Number) input).intValue();
        }

        if (input instanceof String) {
            try {
                return Integer.parseInt((String) input);
            } catch (Throwable ignore) { /* Do nothing */ }
        }

        return null;
    }

    @Nullable
    public static Integer toIntegerOrDefault(@Nullable final Object input,
                                             @Nullable final Integer defaultValue) {
        final Integer output = toInteger(input);
        if (output != null) {
            return output;
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public static JsonArray toJsonArray(@Nullable final Object input) {
        if (input == null) {
            return null;
        }

        if (input instanceof JsonArray) {
            return (JsonArray) input;
        }

        if (input instanceof JSONArray) {
            return JsonArrayImpl.wrap((JSONArray) input);
        }

        // Collections, JSON text and Java arrays are converted inside one try block. A malformed
        // string makes the JSONArray constructor throw, and the method returns null.
        try {
            if (input instanceof Collection) {
                return JsonArrayImpl.wrap(new JSONArray((Collection<?>) input));
            }

            if (input instanceof String) {
                return JsonArrayImpl.wrap(new JSONArray((String) input));
            }

            // Works for primitive and object arrays alike because java.lang.reflect.Array reads
            // and boxes each element. For example, an int[] {1, 2} becomes [1,2].
            if (input.getClass().isArray()) {
                final JSONArray jsonArray = new JSONArray();
                for (int i = 0, len = Array.getLength(input); i < len; ++i) {
                    jsonArray.put(Array.get(input, i));
                }

                return JsonArrayImpl.wrap(jsonArray);
            }
        } catch (Throwable ignore) { /* Do nothing */ }

        // Reached for unsupported types, such as a Map or a Number, and after any failure above.
        return null;
    }

    @Nullable
    public static JsonArray toJsonArrayOrDefault(@Nullable final Object input,
                                                 final boolean createIfNull) {
        // createIfNull turns a failed conversion into a new empty array; with false the result can
        // still be null.
        JsonArray output = toJsonArray(input);
        if (output == null && createIfNull) {
            output = JsonArrayImpl.empty();
        }

        return output;
    }

    @Nullable
    public static JsonObjectApi toJsonObject(@Nullable final Object input) {
        if (input == null) {
            return null;
        }

        if (input instanceof JsonObjectApi) {
            return (JsonObjectApi) input;
        }

        if (input instanceof JSONObject) {
            return JsonObjectImpl.wrap((JSONObject) input);
        }

        // A String must hold JSON object text. Maps are passed to the JSONObject constructor, and
        // a Bundle is first turned into a nested Map by toMap.
        try {
            if (input instanceof String) {
                return JsonObjectImpl.wrap(new JSONObject((String) input));
            }

            if (input instanceof Map) {
                return JsonObjectImpl.wrap(new JSONObject((Map<?, ?>) input));
            }

            if (input instanceof Bundle) {
                final Map<String, Object> bundleMap = toMap((Bundle) input);
                return JsonObjectImpl.wrap(new JSONObject(bundleMap));
            }
        } catch (Throwable ignore) { /* Do nothing */ }

        return null;
    }

    @Nullable
    public static JsonObjectApi toJsonObjectOrDefault(@Nullable final Object input,
                                                      final boolean createIfNull) {
        JsonObjectApi output = toJsonObject(input);
        if (output == null && createIfNull) {
            output = JsonObjectImpl.empty();
        }

        return output;
    }

    @Nullable
    public static Long toLong(@Nullable final Object input) {
        // Works like toInteger but with the long range: doubles are truncated by longValue, and
        // strings must be plain integers.
        if (input instanceof Number) {
            return ((Number) input).longValue();
        }

        if (input instanceof String) {
            try {
                return Long.parseLong((String) input);
            } catch (Throwable ignore) { /* Do nothing */ }
        }

        return null;
    }

    @Nullable
    public static Long toLongOrDefault(@Nullable final Object input, final Long defaultValue) {
        final Long output = toLong(input);
        if (output != null) {
            return output;
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public static String toStringValue(@Nullable final Object input) {
        if (input instanceof String) {
            return (String) input;
        }

        // Only Strings and the two JSON wrapper types produce text. Numbers, booleans and other
        // objects return null rather than their toString.
        if (!(input instanceof JsonObjectApi) && !(input instanceof JsonArray)) {
            return null;
        }

        return input.toString();
    }

    @Nullable
    public static String toStringOrDefault(@Nullable final Object input,
                                           @Nullable final String defaultValue) {
        final String output = toStringValue(input);
        if (output != null) {
            return output;
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public static Uri toUri(@Nullable final Object input) {
        // Non-string input, null included, gives null. Uri.parse does not validate its input, so
        // nearly any string yields a Uri.
        if (!(input instanceof String)) {
            return null;
        }

        try {
            return Uri.parse((String) input);
        } catch (Exception ignore) { /* Do nothing */ }

        return null;
    }

    @Nullable
    public static Uri toUriOrDefault(@Nullable final Object input, @Nullable final Uri defaultValue) {
        final Uri output = toUri(input);
        if (output != null) {
            return output;
        } else {
            return defaultValue;
        }
    }

    @NonNull
    public static JsonArray keysToJsonObject(@NonNull final String[] keysRaw) {
        // Builds a JSON array, not an object, of the non-null keys in their original order.
        final JsonArray keys = JsonArrayImpl.empty();
        for (final String key : keysRaw) {
            if (key != null) {
                keys.addString(key, true);
            }
        }

        return keys;
    }

    /**
     * Copy an existing list safely to prevent ConcurrentModificationException.
     */
    @NonNull
    public static <T> List<T> copyList(@NonNull final List<T> list) {
        // Locks on the list itself while copying. This excludes only writers that also synchronize
        // on the list, such as a Collections.synchronizedList wrapper.
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /**
     * Fall back to the default value if the input is blank.
     */
    @Nullable
    public static String emptyToDefault(@Nullable final String input,
                                        @Nullable final String defaultValue) {
        // Blank covers null, empty and whitespace-only text, so "  " returns the default, while "
        // a " is returned untrimmed.
        if (TextUtils2.isBlank(input)) {
            return defaultValue;
        } else {
            return input;
        }
    }
}
