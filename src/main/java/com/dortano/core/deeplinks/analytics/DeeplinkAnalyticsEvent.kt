/*
 * Defines the sealed family of deeplink analytics events, whose one event pairs the received URL
 * with its analytics data.
 */
package com.dortano.core.deeplinks.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

@Instrumented
sealed class DeeplinkAnalyticsEvent : AnalyticsEvent {

    @Instrumented
    data class DeeplinkReceived(
        val url: String,
        val data: DeeplinkDataAnalytics
    ) : DeeplinkAnalyticsEvent()
}
