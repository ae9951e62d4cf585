// Stand-in for the Conviva app tracker SDK's Event type (SDK not served): what a tracker tracks, with
// its data.
package com.conviva.apptracker.event;

import java.util.Map;

public interface Event {
    /** The event's own data. */
    Map<String, Object> getDataPayload();
}
