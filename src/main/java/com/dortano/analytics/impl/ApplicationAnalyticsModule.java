package com.dortano.analytics.impl;

import app.folding.FoldingEvent;
import app.folding.FoldingTracker;

import com.dortano.analytics.api.AnalyticsEvent;
import com.dortano.analytics.api.EventHandler;
import com.dortano.analytics.api.TypedEventHandler;
import com.dortano.analytics.usertracking.AnalyticsTracker;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;
import provider.Provider2;

/**
 * The application analytics event handler: each event goes to the typed tracker keyed by its
 * event class (or a supertype of it). Trackers join the map from their own modules, keyed with
 * ClassKey by the event type they handle; an event with no tracker is only logged.
 */
@Module
public abstract class ApplicationAnalyticsModule {

    @Multibinds
    abstract Map<Class<?>, TypedEventHandler<?>> typedEventHandlers();

    @Provides
    @IntoSet
    static EventHandler provideApplicationAnalyticsTracker(
            Map<Class<?>, Provider<TypedEventHandler<?>>> typedEventHandlers) {
        Map<Class<? extends AnalyticsEvent>, Provider2<TypedEventHandler<?>>> trackers = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, Provider<TypedEventHandler<?>>> entry : typedEventHandlers.entrySet()) {
            Provider<TypedEventHandler<?>> provider = entry.getValue();
            trackers.put(entry.getKey().asSubclass(AnalyticsEvent.class), provider::get);
        }
        return new ApplicationAnalyticsTrackerImpl(trackers);
    }

    @Provides
    @IntoMap
    @ClassKey(FoldingEvent.class)
    static TypedEventHandler<?> provideFoldingTracker(AnalyticsTracker userTracking) {
        return new FoldingTracker(userTracking);
    }
}
