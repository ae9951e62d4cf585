// Stand-in for the Conviva app tracker SDK's Background event (SDK not served): the app went to the
// background, with the count of such transitions.
package com.conviva.apptracker.event;

import java.util.HashMap;
import java.util.Map;

public class Background extends AbstractSelfDescribing {
    public static final String SCHEMA = "sp/abg/1-0-0";

    public Integer backgroundIndex;

    public Background backgroundIndex(Integer backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
        return this;
    }

    @Override
    public Map<String, Object> getDataPayload() {
        Map<String, Object> payload = new HashMap<>();
        payload.put("backgroundIndex", backgroundIndex);
        return payload;
    }

    @Override
    public String getSchema() {
        return SCHEMA;
    }
}
