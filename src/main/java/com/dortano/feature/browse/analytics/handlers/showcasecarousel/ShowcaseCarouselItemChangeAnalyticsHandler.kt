/*
 * Declares a suspending invoke contract taking a page id, section name and an optional page
 * version.
 */
package com.dortano.feature.browse.analytics.handlers.showcasecarousel

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface ShowcaseCarouselItemChangeAnalyticsHandler {
    public suspend operator fun invoke(
        pageId: String,
        sectionName: String,
        pageVersion: String? = null,
    )
}
