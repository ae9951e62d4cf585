// Stand-in for the Conviva app tracker SDK's AbstractSelfDescribing (SDK not served): an event made
// of a schema name and its data.
package com.conviva.apptracker.event;

import java.util.Map;

public abstract class AbstractSelfDescribing implements Event {
    public abstract Map<String, Object> getDataPayload();

    public abstract String getSchema();
}
