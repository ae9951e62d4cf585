package com.dortano.feature.browse.analytics.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class BrowseEventStub(
    /**
     * The id of the browse page the event is about.
     */
    val pageId: String,
) : BrowseAnalyticsEvent
