// Stand-in for the Conviva app tracker SDK's EmitterEvent (SDK not served): a stored event payload
// with its index in the event store.
package com.conviva.apptracker.emitter;

import com.conviva.apptracker.payload.Payload;

public class EmitterEvent {
    public final Payload payload;
    public final long eventId;

    public EmitterEvent(Payload payload, long eventId) {
        this.payload = payload;
        this.eventId = eventId;
    }
}
