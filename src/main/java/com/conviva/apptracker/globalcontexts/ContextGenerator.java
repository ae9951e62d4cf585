package com.conviva.apptracker.globalcontexts;

import androidx.annotation.NonNull;

import com.conviva.apptracker.payload.SelfDescribingJson;
import com.conviva.apptracker.tracker.InspectableEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

/**
 * A ContextGenerator adds a series of context
 * SelfDescribingJson to an event. To do this,
 * the ContextGenerator evaluates its input event string.
 */
@Instrumented
public interface ContextGenerator {

    /**
     * Evaluates whether this ContextGenerator
     * can add context to a particular event
     * @param inspectableEvent The event on which the ContextGenerator would
     *                         potentially add contexts
     * @return a boolean indicating whether the ContextGenerator can generate
     *         contexts for the input event
     */
    boolean filterEvent(@NonNull InspectableEvent inspectableEvent);

    /**
     * Generates a series of context SelfDescribingJson from an event
     *
     * @param inspectableEvent The event on which the ContextGenerator
     *                         is to generate contexts
     * @return A list of generated context SelfDescribingJson
     */
    @NonNull List<SelfDescribingJson> generateContexts(@NonNull InspectableEvent inspectableEvent);
}
