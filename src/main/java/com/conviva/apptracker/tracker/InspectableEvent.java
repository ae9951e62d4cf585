package com.conviva.apptracker.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.tracker.TrackerStateSnapshot;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;

/**
 * Interface representing a fully-configured event to be tracked.
 * It allows inspecting data stored as part of this event,
 * as well as making modifications to existing events.
 */
public @Instrumented
interface InspectableEvent {
    /**
     * Gets the name of the event schema definition.
     * May be null.
     *
     * @return The event schema, or null.
     */
    @Nullable
    String getSchema();

    /**
     * Returns the name of the event.
     * May be null if this is an unnamed event.
     *
     * @return The event name, or null if unnamed.
     */
    @Nullable
    String getName();

    /**
     * Retrieve the event payload.
     *
     * @return The event payload.
     */
    @NonNull
    Map<String, Object> getPayload();

    /**
     * Add the following values to the event payload.
     *
     * @return True if the values have been added successfully.  False if unexpected
     * errors have occurred.
     */
    boolean addPayloadValues(@NonNull final Map<String, Object> values);

    /**
     * Gives the tracker state captured together with this event, which callers can inspect
     * alongside the payload.
     */
    @NonNull
    TrackerStateSnapshot getState();
}
