package com.dortano.feature.cloudmessaging.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

/**
 * Each object maps to exactly one action code in PushNotificationAnalyticsTracker.
 */
@Instrumented
internal sealed interface PushNotificationAnalyticsEvent : AnalyticsEvent {

    /**
     * Tracking the display of the prompt
     */
    data object ShowPermissionPrompt : PushNotificationAnalyticsEvent

    /**
     * Tracking when consent has been accepted
     */
    data object AllowPushNotifications : PushNotificationAnalyticsEvent

    /**
     * Tracking when consent has been denied
     */
    data object DenyPushNotifications : PushNotificationAnalyticsEvent
}
