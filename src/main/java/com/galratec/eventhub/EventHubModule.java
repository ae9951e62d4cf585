package com.galratec.eventhub;

import dagger.Module;
import dagger.Provides;

/** The process's one event hub, the same default instance that callers without injection reach. */
@Module
public final class EventHubModule {
    private EventHubModule() {
    }

    @Provides
    static EventHub provideEventHub() {
        return EventHub.DefaultEventHub;
    }
}
