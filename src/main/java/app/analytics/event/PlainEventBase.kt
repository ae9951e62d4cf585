/*
 * Groups three singleton events that carry no data.
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

sealed class PlainEventBase : AnalyticsEvent {
    /**
     * These are plain objects rather than data objects, so toString gives the default
     * class-name-and-hash text, and equality is by identity.
     */
    object PlainEventOne : PlainEventBase()
    object PlainEventTwo : PlainEventBase()
    object PlainEventThree : PlainEventBase()
}
