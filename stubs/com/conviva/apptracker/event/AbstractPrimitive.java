// Stand-in for the Conviva app tracker SDK's AbstractPrimitive (SDK not served): an event known by a
// name (not a schema) and its data.
package com.conviva.apptracker.event;

import java.util.Map;

public abstract class AbstractPrimitive implements Event {
    public abstract String getName();

    public abstract Map<String, Object> getDataPayload();
}
