package com.conviva.apptracker.event;

import androidx.annotation.NonNull;

import com.conviva.apptracker.internal.utils.Preconditions;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * A Self Describing event carrying an event name and a JSON payload.
 */
@Instrumented
public class UnStructured extends AbstractSelfDescribing {

    @NonNull
    public String eventName;
    @NonNull
    public String jsonPayload;

    /**
     * Constructs an UnStructured event
     *
     * @param eventName the event name
     * @param jsonPayload json payload value
     */
    public UnStructured(@NonNull
                        String eventName,
                        @NonNull
                        String jsonPayload) {
        Preconditions.checkNotNull(eventName);
        Preconditions.checkNotNull(jsonPayload);
        this.eventName = eventName;
        this.jsonPayload = jsonPayload;
    }

    @NonNull
    @Override
    public Map<String, Object> getDataPayload() {
        // A new map is built on every call, so changes a caller makes to it never reach this
        // event's fields.
        Map<String, Object> data = new HashMap<>();
        data.put("name", this.eventName);
        // The payload goes in as the raw string under "data"; it is neither parsed nor checked as
        // JSON here.
        data.put("data", this.jsonPayload);
        return data;
    }

    @NonNull
    @Override
    public String getSchema() {
        return "cv/re/1-0-1";
    }
}
