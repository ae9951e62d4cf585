package com.conviva.apptracker.globalcontexts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.payload.SelfDescribingJson;
import com.conviva.apptracker.tracker.InspectableEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

/**
 * Defines a functional context/data generation function on InspectableEvents.
 */
@Instrumented
public abstract class FunctionalGenerator {

    /**
     * The body of the generator: determines which context SelfDescribingJsons to
     * generate for an event
     * @param event the event on which the contexts are generated
     * @return a List of generated context SelfDescribingJson
     */
    @Nullable
    public abstract List<SelfDescribingJson> apply(@NonNull InspectableEvent event);
}
