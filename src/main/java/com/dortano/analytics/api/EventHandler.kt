/*
 * Suspending handler for any analytics event; TypedEventHandler is the variant bound to one event
 * type.
 */
package com.dortano.analytics.api

interface EventHandler {
    suspend fun handle(event: AnalyticsEvent)
}
