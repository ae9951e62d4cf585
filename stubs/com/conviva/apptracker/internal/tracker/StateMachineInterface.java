// Stand-in for the Conviva app tracker SDK's StateMachineInterface (SDK not served): a state machine
// that moves on the events of the schemas it subscribes to and adds entities and payload values to
// tracked events.
package com.conviva.apptracker.internal.tracker;

import com.conviva.apptracker.event.Event;
import com.conviva.apptracker.payload.SelfDescribingJson;
import com.conviva.apptracker.tracker.InspectableEvent;

import java.util.List;
import java.util.Map;

public interface StateMachineInterface {
    List<String> subscribedEventSchemasForTransitions();

    List<String> subscribedEventSchemasForEntitiesGeneration();

    List<String> subscribedEventSchemasForPayloadUpdating();

    State transition(Event event, State state);

    List<SelfDescribingJson> entities(InspectableEvent event, State state);

    Map<String, Object> payloadValues(InspectableEvent event, State state);
}
