/*
 * Builds a two-entry JSON envelope: a schema string under "sc" and an optional data value under
 * "dt". All of it is kept in one HashMap, which toString serializes through org.json, and
 * getByteSize measures that string. The data can be a plain object, a TrackerPayload or another
 * SelfDescribingJson. For the last two, only their backing maps are stored, so envelopes nest as
 * JSON objects. setSchema rejects a null or empty schema through Preconditions, and every
 * constructor calls it before setData.
 */
package com.conviva.apptracker.payload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.utils.Preconditions;
import com.conviva.apptracker.internal.utils.Util;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class SelfDescribingJson {
    private final HashMap<String, Object> payload;

    public SelfDescribingJson(@NonNull String schema) {
        // A HashMap matches only the Object overload, so "dt" starts as an empty map, and toString
        // gives an "sc" entry plus "dt":{}.
        this(schema, new HashMap<String, Object>());
    }

    public long getByteSize() {
        // Serializes the whole envelope on every call, so the cost grows with the size of the
        // nested data.
        return Util.getUTF8Length(toString());
    }

    @NonNull
    public Map<String, Object> getMap() {
        // Returns the backing map itself, not a copy, so callers and enclosing envelopes see later
        // setSchema or setData changes.
        return payload;
    }

    public SelfDescribingJson(@NonNull String schema, @NonNull TrackerPayload data) {
        this.payload = new HashMap<>();
        this.setSchema(schema);
        this.setData(data);
    }

    public SelfDescribingJson(@NonNull String schema, @NonNull SelfDescribingJson data) {
        this.payload = new HashMap<>();
        this.setSchema(schema);
        this.setData(data);
    }

    /**
     * Overload choice follows the static type, so a TrackerPayload passed as an Object lands here
     * and is stored as the object itself rather than as its map.
     */
    public SelfDescribingJson(@NonNull String schema, @NonNull Object data) {
        this.payload = new HashMap<>();
        this.setSchema(schema);
        this.setData(data);
    }

    @NonNull
    public SelfDescribingJson setData(@Nullable Object data) {
        // A null argument leaves any earlier "dt" entry in place rather than clearing it.
        if (data == null) {
            return this;
        }

        this.payload.put("dt", data);

        return this;
    }

    @NonNull
    public SelfDescribingJson setData(@Nullable TrackerPayload data) {
        if (data == null) {
            return this;
        }

        // Stores the payload's live map, so entries added to that payload later still appear when
        // this envelope is serialized.
        this.payload.put("dt", data.getMap());

        return this;
    }

    @NonNull
    public SelfDescribingJson setData(@Nullable SelfDescribingJson data) {
        if (data == null) {
            return this;
        }

        this.payload.put("dt", data.getMap());

        return this;
    }

    @NonNull
    public SelfDescribingJson setSchema(@NonNull String schema) {
        Preconditions.checkNotNull(schema, "schema cannot be null");
        Preconditions.checkArgument(!schema.isEmpty(), "schema cannot be empty.");
        this.payload.put("sc", schema);
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        JSONObject json = new JSONObject(this.payload);
        return JSONObjectInstrumentation.toString(json);
    }
}
