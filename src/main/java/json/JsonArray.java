/*
 * Declares the array side of the JSON wrapper layer. Elements are appended as JsonObjectApi
 * objects or strings, with a flag deciding whether an equal element may be added twice. They are
 * read back by index as a string, double, integer or object, each with a fallback the caller
 * chooses, and the array can report its length or export itself to an org.json JSONArray or JSON
 * text.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONArray;

/**
 * A strictly typed JSONArray object.
 * <p>
 * Operations are thread-aware.
 */
@Instrumented
public interface JsonArray {

    boolean addObject(@NonNull final JsonObjectApi value, final boolean allowDuplicates);

    boolean addString(@NonNull final String value, final boolean allowDuplicates);

    @Nullable
    String getString(final int index, @Nullable final String defaultValue);

    @Nullable
    Double getDouble(final int index, @Nullable final Double defaultValue);

    @Nullable
    JsonObjectApi getJsonObject(final int index, boolean orEmpty);

    @NonNull
    JSONArray toJsonArray();

    @Nullable
    Integer getInt(final int index, @Nullable final Integer defaultValue);

    @NonNull
    String toJsonString();

    int length();
}
