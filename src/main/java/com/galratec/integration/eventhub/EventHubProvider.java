package com.galratec.integration.eventhub;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.galratec.eventhub.EventHub;

import zm0.c_2;
import zm0.f_2;

/**
 * Exposes the EventHub from the companion accessor.
 */
@Instrumented
public final class EventHubProvider implements c_2<EventHub> {
    public static EventHub provide() {
        // The accessor's result passes through f_2.d before it is returned.
        return f_2.d(EventHubAccess.Companion.getEventHub());
    }
}
