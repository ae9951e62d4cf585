/*
 * Declares a suspendable callable contract that reports a screen-load analytics event for one
 * browse section.
 */
package com.dortano.feature.browse.analytics.handlers.screenloaded

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.analytics.browse.BrowseAnalyticsEvent

@Instrumented
public interface BrowseScreenLoadedAnalyticsHandler {
    public suspend operator fun invoke(eventType: BrowseAnalyticsEvent.BrowseSection)
}
