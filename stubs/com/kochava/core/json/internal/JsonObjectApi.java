// Stands in for the JSON object interface of the Kochava core library (its obfuscated member names
// kept as the project's json.JsonObjectImpl implements and callers use them). Only the contract;
// json.JsonObjectImpl does the work.
package com.kochava.core.json.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import json.JsonArray;
import json.JsonValue;

import org.json.JSONObject;

public interface JsonObjectApi {

    /** Whether the key is present. */
    boolean a(@NonNull String key);

    @Nullable
    Boolean b(@NonNull String key, @Nullable Boolean defaultValue);

    /** The object under the key; with orEmpty, an empty object rather than null. */
    @Nullable
    JsonObjectApi c(@NonNull String key, boolean orEmpty);

    @NonNull
    JsonObjectApi copy();

    @Nullable
    Long d(@NonNull String key, @Nullable Long defaultValue);

    boolean e(@NonNull String key, @NonNull JsonObjectApi object);

    @Nullable
    Integer f(@NonNull String key, @Nullable Integer defaultValue);

    @Nullable
    JsonArray g(@NonNull String key, boolean orEmpty);

    @Nullable
    String getString(@NonNull String key, @Nullable String defaultValue);

    /** The keys. */
    @NonNull
    List<String> h();

    /** Indented text. */
    @NonNull
    String i();

    boolean j(@NonNull String key, @NonNull JsonArray array);

    /** Whether the value under the key equals the given one. */
    boolean k(@NonNull String key, @NonNull Object value);

    /** Copies every entry of the other object into this one. */
    void l(@NonNull JsonObjectApi object);

    int length();

    boolean m(@NonNull String key, @NonNull JsonValue jsonValue);

    @Nullable
    Double n(@NonNull String key, @Nullable Double defaultValue);

    @Nullable
    JsonValue o(@NonNull String key, boolean orNull);

    /** The backing JSONObject. */
    @NonNull
    JSONObject p();

    @NonNull
    JsonValue q();

    /** The entries of the other object that are absent or differ here. */
    @NonNull
    JsonObjectApi r(@NonNull JsonObjectApi object);

    boolean remove(@NonNull String key);

    boolean setBoolean(@NonNull String key, boolean value);

    boolean setDouble(@NonNull String key, double value);

    boolean setInt(@NonNull String key, int value);

    boolean setLong(@NonNull String key, long value);

    boolean setString(@NonNull String key, @NonNull String value);
}
