// Stand-in for the Conviva app tracker SDK's Foreground event (SDK not served): the app came to the
// foreground, with the count of such transitions.
package com.conviva.apptracker.event;

import java.util.HashMap;
import java.util.Map;

public class Foreground extends AbstractSelfDescribing {
    public static final String SCHEMA = "sp/afg/1-0-0";

    public Integer foregroundIndex;

    public Foreground foregroundIndex(Integer foregroundIndex) {
        this.foregroundIndex = foregroundIndex;
        return this;
    }

    @Override
    public Map<String, Object> getDataPayload() {
        Map<String, Object> payload = new HashMap<>();
        payload.put("foregroundIndex", foregroundIndex);
        return payload;
    }

    @Override
    public String getSchema() {
        return SCHEMA;
    }
}
