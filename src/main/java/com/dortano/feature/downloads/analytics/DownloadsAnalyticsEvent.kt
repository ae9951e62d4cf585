/*
 * Declares the downloads analytics events as a sealed hierarchy, so handlers can match
 * exhaustively.
 */
package com.dortano.feature.downloads.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

@Instrumented
sealed class DownloadsAnalyticsEvent : AnalyticsEvent {
    @Instrumented
    object PageLoadEvent : DownloadsAnalyticsEvent()
}
