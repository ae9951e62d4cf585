/*
 * Adds a lifecycle entity to every tracked event, carrying whether the app is in the foreground
 * and an index. transition replaces the state on each Foreground or Background event with that
 * event's flag and index. entities reads the current state when an event is tracked. Before any
 * transition it reports foreground with no index. No payload values are changed.
 */
package com.conviva.apptracker.internal.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.entity.LifecycleEntity;
import com.conviva.apptracker.event.Background;
import com.conviva.apptracker.event.Event;
import com.conviva.apptracker.event.Foreground;
import com.conviva.apptracker.payload.SelfDescribingJson;
import com.conviva.apptracker.tracker.InspectableEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Tracks foreground/background status.
 */
@Instrumented
public class LifecycleStateMachine implements StateMachineInterface {

    @Nullable
    @Override
    public List<SelfDescribingJson> entities(
            @NonNull InspectableEvent event,
            @Nullable State state
    ) {
        // With no state yet, the app is assumed to be in the foreground and no index is set.
        if (state == null) {
            return Collections.singletonList((SelfDescribingJson) new LifecycleEntity(true));
        }

        LifecycleState lifecycleState = (LifecycleState) state;
        LifecycleEntity entity = new LifecycleEntity(lifecycleState.isForeground)
                .index(lifecycleState.index);

        return Collections.singletonList((SelfDescribingJson) entity);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public List<String> subscribedEventSchemasForEntitiesGeneration() {
        // The lone "*" entry requests entity generation for events of any schema.
        return Collections.singletonList("*");
    }

    @NonNull
    @Override
    public List<String> subscribedEventSchemasForPayloadUpdating() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<String> subscribedEventSchemasForTransitions() {
        return Arrays.asList(
                "sp/abg/1-0-0",
                "sp/afg/1-0-0"
        );
    }

    @Nullable
    @Override
    public State transition(@NonNull Event event, @Nullable State state) {
        // Example: a Foreground event with foregroundIndex 3 yields state (true, 3), and later
        // events then carry isForeground true with index 3.
        if (event instanceof Foreground) {
            Foreground e = (Foreground) event;
            return new LifecycleState(true, e.foregroundIndex);
        }

        if (event instanceof Background) {
            Background e = (Background) event;
            return new LifecycleState(false, e.backgroundIndex);
        }

        // Any event other than Foreground or Background yields a null state.
        return null;
    }

    @Nullable
    @Override
    public Map<String, Object> payloadValues(@NonNull InspectableEvent event, @Nullable State state) {
        return null;
    }
}
