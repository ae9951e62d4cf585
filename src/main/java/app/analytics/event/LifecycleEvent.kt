/*
 * Defines the lifecycle analytics events as a closed set of singleton subtypes of AnalyticsEvent.
 * Each one prints as its own bare name, so logs show a fixed label with no payload.
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

sealed class LifecycleEvent : AnalyticsEvent {
    data object OnboardingStarted : LifecycleEvent() {
        override fun toString(): String = "OnboardingStarted"
    }

    data object NotificationAppeared : LifecycleEvent() {
        override fun toString() = "NotificationAppeared"
    }

    data object NotificationDismissed : LifecycleEvent() {
        override fun toString() = "NotificationDismissed"
    }

    data object NotificationManuallyDismissed : LifecycleEvent() {
        override fun toString() = "NotificationManuallyDismissed"
    }
}
