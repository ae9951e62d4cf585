/*
 * Wraps a schema and a data map as a self-describing event, keeping both the raw parts and a
 * combined SelfDescribingJson in eventData. An instance is built either from the parts directly or
 * by unpacking an existing SelfDescribingJson.
 */
package com.conviva.apptracker.event;

import androidx.annotation.NonNull;

import com.conviva.apptracker.internal.utils.Preconditions;
import com.conviva.apptracker.payload.SelfDescribingJson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;

@Instrumented
public class SelfDescribing extends AbstractSelfDescribing {

    public SelfDescribing(@NonNull String eventSchema, @NonNull  Map<String, Object> payload) {
        this.schema = eventSchema;
        this.payload = payload;
        this.eventData = new SelfDescribingJson(eventSchema, payload);
    }

    @NonNull
    public final SelfDescribingJson eventData;

    @NonNull
    private final Map<String, Object> payload;

    @NonNull
    private final String schema;

    public SelfDescribing(@NonNull SelfDescribingJson eventData) {
        // Unpacks the map under "dt" as the payload and the string under "sc" as the schema,
        // checking the JSON, its map and both entries with Preconditions.checkNotNull. A value of
        // the wrong type makes the casts throw ClassCastException.
        Preconditions.checkNotNull(eventData);
        Map<String, Object> internalMap = eventData.getMap();
        Preconditions.checkNotNull(internalMap);

        Object dataObj = internalMap.get("dt");
        Preconditions.checkNotNull(dataObj);
        this.payload = (Map<String, Object>) dataObj;

        Object schemaObj = internalMap.get("sc");
        Preconditions.checkNotNull(schemaObj);
        this.schema = (String) schemaObj;

        this.eventData = eventData;
    }

    @Override
    @NonNull
    public Map<String, Object> getDataPayload() {
        return payload;
    }

    @Override
    @NonNull
    public String getSchema() {
        return schema;
    }

}
