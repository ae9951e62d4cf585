/*
 * Defines the two analytics events raised when a portability notification is shown, each carrying
 * the page where it appeared.
 */
package com.dortano.feature.localisation.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

@Instrumented
sealed class PortabilityEvent : AnalyticsEvent {
    data class TravellingNotificationShown(
        val page: PortabilityPage,
    ) : PortabilityEvent()

    data class WelcomeHomeNotificationShown(
        val page: PortabilityPage,
    ) : PortabilityEvent()
}
