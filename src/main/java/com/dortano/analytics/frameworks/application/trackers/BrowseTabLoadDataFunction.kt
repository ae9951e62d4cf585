/*
 * Fills a context-data builder for a browse-tab load with global values, the tab title repeated
 * across the site section fields, fixed feature and experiment labels, the site identifier from
 * the collections tracker's provider, a page type and the layout feature. Being a suspend function
 * type with a ContextDataBuilder receiver, it can be passed wherever such a builder block is
 * expected.
 */
package com.dortano.analytics.frameworks.application.trackers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder
import events.CollectionsAnalyticsEvent

@Instrumented
internal class BrowseTabLoadDataFunction(
    private val analyticsGlobalValues: Map<AnalyticsField, String>,
    private val tabTitle: String,
    private val tracker: ApplicationAnalyticsCollectionsTracker,
    private val event: CollectionsAnalyticsEvent.BrowseTab.BrowseTabLoad,
    private val layoutFeature: String
) : suspend ContextDataBuilder.() -> Unit {
    override suspend fun invoke(builder: ContextDataBuilder) {
        builder.run {
            addValues(analyticsGlobalValues)
            put(AnalyticsField.SiteSection, tabTitle)
            put(AnalyticsField.SubSection0, tabTitle)
            put(AnalyticsField.SubSection1, tabTitle)
            // Example: tabTitle "movies" gives SubSection2 "collections:movies" and PlayOrigin
            // "movies:notification".
            put(AnalyticsField.SubSection2, "collections:$tabTitle")
            put(AnalyticsField.InAppFeature, "notification|topNav|active")
            put(AnalyticsField.PlayOrigin, "$tabTitle:notification")
            put(AnalyticsField.Site, tracker.analyticsInfoProvider.getIdentifier())
            put(AnalyticsField.RecsExperimentVariant, "xp-partition:no-partition")

            // Grid events report "grid"; every other load reports "home".
            val pageType = when {
                event.isGrid -> "grid"
                else -> "home"
            }

            put(AnalyticsField.PageType, pageType)
            put(AnalyticsField.LayoutFeature, layoutFeature)
        }
    }
}
