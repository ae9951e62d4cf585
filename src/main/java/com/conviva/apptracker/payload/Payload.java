/*
 * Contract for a mutable key-value payload: entries are added singly or from a map, with an addMap
 * variant that takes an encode flag and two alternative keys; implementations also expose a map
 * view, a byte size, an event type and a string form.
 */
package com.conviva.apptracker.payload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.event.EventType;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;

@Instrumented
public interface Payload {
    void add(@NonNull String key, @Nullable Object value);

    void add(@NonNull String key, @Nullable String value);

    void addMap(@NonNull Map<String, Object> dict);

    void addMap(@NonNull Map<String, Object> dict, @NonNull Boolean encode, @NonNull String base64key, @NonNull String key);

    long getByteSize();

    EventType getEventType();

    @NonNull Map<String, Object> getMap();

    void setEventType(EventType eventType);

    @Override
    @NonNull
    String toString();
}
