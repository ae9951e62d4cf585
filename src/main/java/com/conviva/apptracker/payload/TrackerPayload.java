/*
 * Holds tracker event fields in a HashMap together with an EventType that defaults to DEFAULT.
 * Fields are serialized to JSON by toString, which getByteSize also uses. The add overloads double
 * as removal: a null value, or for the String overload an empty string, deletes the key instead of
 * storing it. addMap copies entries through the Object overload. The encoding variant instead
 * serializes the whole map to one JSON string and stores it under one of two keys.
 */
package com.conviva.apptracker.payload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.event.EventType;
import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.internal.utils.Util;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class TrackerPayload implements Payload {
    private final String TAG = TrackerPayload.class.getSimpleName();
    private final HashMap<String, Object> payload;
    private EventType eventType;

    public TrackerPayload() {
        this.payload = new HashMap<>();
        this.eventType = EventType.DEFAULT;
    }

    @Override
    public void add(@NonNull String key, @Nullable String value) {
        // Empty strings count as absent here. So add("e", "") removes "e", while the same value
        // through the Object overload is stored.
        if (value == null || value.isEmpty()) {
            Logger.v(TAG, "The keys value is empty, removing the key: " + key);
            this.payload.remove(key);
        } else {
            Logger.v(TAG, "Adding new kv pair: " + key + "-> " + value);
            this.payload.put(key, value);
        }
    }

    @Override
    public void addMap(@NonNull Map<String, Object> map) {
        Logger.v(TAG, "Adding new map: " + map);
        // entry.getValue() is typed Object, so every entry goes through add(String, Object). An
        // entry {"a": ""} is therefore kept as an empty string, and a null value removes "a".
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            this.add(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public long getByteSize() {
        return Util.getUTF8Length(toString());
    }

    @Override
    public EventType getEventType() {
        return this.eventType;
    }

    @Override
    @NonNull
    public Map<String, Object> getMap() {
        // The live map is returned, which is what lets SelfDescribingJson.setData embed this
        // payload by reference.
        return this.payload;
    }

    @Override
    public void setEventType(EventType eventType) {
        // No null check, so getEventType can later return null if null is passed here.
        this.eventType = eventType;
    }

    @Override
    @NonNull
    public String toString() {
        JSONObject json = new JSONObject(this.payload);
        return JSONObjectInstrumentation.toString(json);
    }

    @Override
    public void add(@NonNull String key, @Nullable Object value) {
        if (value == null) {
            Logger.v(TAG, "The value is empty, removing the key: " + key);
            this.payload.remove(key);
        } else {
            Logger.v(TAG, "Adding new kv pair: " + key + "-> " + value);
            this.payload.put(key, value);
        }
    }

    @Override
    public void addMap(@NonNull Map<String, Object> dict, @NonNull Boolean encode, @NonNull String base64key, @NonNull String key) {
        // Serializes the whole dict to a single JSON string, so nested maps become one string
        // value rather than separate payload fields.
        JSONObject json = new JSONObject(dict);
        String s = JSONObjectInstrumentation.toString(json);
        Logger.v(TAG, "Adding new map: " + dict);
        if (encode) {
            // Exactly one of base64key or key is written; the other key is left untouched, so
            // switching the flag between calls can leave both keys present.
            add(base64key, Util.base64Encode(s));
        } else {
            add(key, s);
        }
    }
}
