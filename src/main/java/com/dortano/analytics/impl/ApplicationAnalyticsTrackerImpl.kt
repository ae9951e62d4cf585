/*
 * Routes each event to a single typed handler chosen by the event's class, getting that handler
 * from its provider on every call, and logs an info message when no key matches.
 */
package com.dortano.analytics.impl

import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.EventHandler
import com.dortano.analytics.api.TypedEventHandler
import logging.Log
import provider.Provider2

internal class ApplicationAnalyticsTrackerImpl(
    private val applicationAnalyticsFeatureTrackers: Map<Class<out AnalyticsEvent>, @JvmSuppressWildcards Provider2<TypedEventHandler<*>>>,
) : EventHandler {

    override suspend fun handle(event: AnalyticsEvent) {
        // The first entry whose key is the event's class or one of its supertypes wins, so when a
        // base class and its subclass are both keys, map iteration order decides.
        val trackerFactory = applicationAnalyticsFeatureTrackers.entries.firstOrNull { (type) ->
            type.isAssignableFrom(event.javaClass)
        }?.value?.get()

        with(trackerFactory) {
            if (this != null) {
                @Suppress("UNCHECKED_CAST")
                (this as TypedEventHandler<AnalyticsEvent>).handle(event)
            } else {
                Log.info { "Missing analytics tracker for $event" }
            }
        }
    }
}
