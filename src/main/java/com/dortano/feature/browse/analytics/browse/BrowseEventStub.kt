package com.dortano.feature.browse.analytics.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class BrowseEventStub() : BrowseAnalyticsEvent {
    /**
     * Reading pageId always throws NullPointerException; this stub carries no value.
     */
    val pageId: String
        get() = throw NullPointerException()
}
