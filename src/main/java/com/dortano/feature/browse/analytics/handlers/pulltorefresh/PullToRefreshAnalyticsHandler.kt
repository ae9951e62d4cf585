package com.dortano.feature.browse.analytics.handlers.pulltorefresh

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * This handler is responsible for sending analytics events when a refresh is triggered
 */
@Instrumented
interface PullToRefreshAnalyticsHandler {

    /**
     * Track screen refresh analytics
     * @param refreshType The type of refresh event
     * @param sectionName The string value that identifies the section pull to refresh was triggered in
     * @param pageVersion The page version value, default is null
     */
    suspend fun invoke(refreshType: RefreshType, sectionName: String, pageVersion: String? = null)
}
