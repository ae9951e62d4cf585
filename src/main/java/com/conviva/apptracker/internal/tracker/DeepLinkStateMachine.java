/*
 * Attaches the details of a received deep link to the screen view that follows it. transition
 * stores the url and referrer from a DeepLinkReceived event in a state that is not yet ready for
 * output. The next transition on the other subscribed schema copies that state with readyForOutput
 * set. entities then turns that copy into a DeepLink entity. A further such transition clears the
 * state to null, so the entity is emitted for a single event only.
 */
package com.conviva.apptracker.internal.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.entity.DeepLink;
import com.conviva.apptracker.event.DeepLinkReceived;
import com.conviva.apptracker.event.Event;
import com.conviva.apptracker.payload.SelfDescribingJson;
import com.conviva.apptracker.tracker.InspectableEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The DeepLink state machine listens to deep link received events
 * and exposes a new deep link context as soon as the next screen view
 * event is ready to be tracked.
 */
@Instrumented
public class DeepLinkStateMachine implements StateMachineInterface {

    @Nullable
    @Override
    public List<SelfDescribingJson> entities(
            @NonNull InspectableEvent event,
            @Nullable State state
    ) {
        if (state == null) {
            return null;
        }

        // The cast assumes any non-null state was produced by this machine's own transition
        // method.
        DeepLinkState deepLinkState = (DeepLinkState) state;

        // A state fresh from DeepLinkReceived is not ready, so the event that carried the link
        // never gets the entity itself.
        if (!deepLinkState.readyForOutput) {
            return null;
        }

        DeepLink entity = new DeepLink(deepLinkState.url)
                .referrer(deepLinkState.referrer);

        return Collections.singletonList(entity);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public List<String> subscribedEventSchemasForEntitiesGeneration() {
        return Collections.singletonList("spm/sv/1-0-0");
    }

    @NonNull
    @Override
    public List<String> subscribedEventSchemasForPayloadUpdating() {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<String> subscribedEventSchemasForTransitions() {
        return Arrays.asList(
                "spm/dlr/1-0-0",
                "spm/sv/1-0-0"
        );
    }

    @Nullable
    @Override
    public State transition(@NonNull Event event, @Nullable State state) {
        // A new deep link replaces whatever state is pending, even one already marked ready.
        if (event instanceof DeepLinkReceived) {
            DeepLinkReceived dlEvent = (DeepLinkReceived) event;
            return new DeepLinkState(dlEvent.url, dlEvent.referrer);
        }

        if (state == null) {
            return null;
        }

        DeepLinkState deepLinkState = (DeepLinkState) state;
        // Sequence example: link received gives a not-ready state, the first later event gives a
        // ready copy and the entity, and the second later event returns null and drops the link.
        if (deepLinkState.readyForOutput) {
            return null;
        }

        // Builds a fresh state object with the same url and referrer rather than setting the flag
        // on the incoming one.
        DeepLinkState nextState = new DeepLinkState(deepLinkState.url, deepLinkState.referrer);

        nextState.readyForOutput = true;
        return nextState;
    }

    @Nullable
    @Override
    public Map<String, Object> payloadValues(
            @NonNull InspectableEvent event,
            @Nullable State state
    ) {
        return null;
    }
}
