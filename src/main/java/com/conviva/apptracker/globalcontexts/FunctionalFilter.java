package com.conviva.apptracker.globalcontexts;

import androidx.annotation.NonNull;

import com.conviva.apptracker.tracker.InspectableEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Defines a functional filter on InspectableEvents.
 *
 */
@Instrumented
public abstract class FunctionalFilter {

    /**
     * The body of the filter: determines if the input event should be supplied
     * to a FunctionalGenerator to generate data for it.
     * @param event the input event
     * @return whether to accept or reject the input event
     */
    public abstract boolean apply(@NonNull InspectableEvent event);
}
