package com.galratec.integration.eventhub;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.galratec.eventhub.EventHub;

import dagger.internal.Preconditions;

import zm0.c_2;

/**
 * Exposes the EventHub from the companion accessor.
 */
@Instrumented
public final class EventHubProvider implements c_2<EventHub> {
    public static EventHub provide() {
        // The accessor's result passes through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(EventHubAccess.Companion.getEventHub());
    }
}
