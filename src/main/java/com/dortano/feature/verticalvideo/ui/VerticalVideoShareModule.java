package com.dortano.feature.verticalvideo.ui;

import java.util.Set;

import javax.inject.Singleton;

import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.api.EventHandler;
import com.dortano.analytics.impl.AnalyticsImpl;
import com.dortano.core.coroutines.DispatcherProvider;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;
import kotlinx.coroutines.CoroutineScope;

/**
 * Binds what VerticalVideoShareTargetBroadcastReceiver needs: the app's analytics listener, which
 * hands every event to the event handlers gathered into one set.
 */
@Module
public abstract class VerticalVideoShareModule {

    /** Handlers join this set from their own modules; with none, events are dropped. */
    @Multibinds
    abstract Set<EventHandler> eventHandlers();

    @Provides
    @Singleton
    static AnalyticsListener provideAnalyticsListener(Set<EventHandler> eventHandlers,
        CoroutineScope scope, DispatcherProvider dispatcherProvider) {
        return new AnalyticsImpl(eventHandlers, scope, dispatcherProvider);
    }
}
