/*
 * Turns a rail scroll-to-end event into one analytics action. Global context values are combined
 * with fixed browse-page fields and the event's tab title, rail title and rail id, then sent as
 * "railScrollEnd" through the action sender.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.RailEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

@Instrumented
class ApplicationAnalyticsRailsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender
) : TypedEventHandler<RailEvent> {
    /**
     * Because this when is used as an expression it must be exhaustive, so adding a new RailEvent
     * subtype stops compilation until it gets a branch here.
     */
    override suspend fun handle(event: RailEvent) =
        when (event) {
            is RailEvent.ScrollToEndOfRail -> handleScrollToEndOfRail(event)
        }

    private suspend fun handleScrollToEndOfRail(event: RailEvent.ScrollToEndOfRail) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.SubSection0, "Watch")
            put(AnalyticsField.SubSection1, "browse")
            // A null tab title becomes an empty string, which gives the value "collections:".
            put(AnalyticsField.SubSection2, "collections:" + event.tabTitle.orEmpty())
            put(AnalyticsField.SiteSection, "browse")
            put(AnalyticsField.PageType, "browse")
            put(AnalyticsField.Rail, event.railTitle.orEmpty())
            put(AnalyticsField.Rail, event.railTitle.orEmpty())
            put(AnalyticsField.RailId, event.railId.orEmpty())
        }
        // The action name is fixed, so every rail scroll-end is reported under "railScrollEnd".
        // Rails are told apart only by the Rail and RailId fields.
        applicationFrameworkTrackers.sendAction("railScrollEnd", contextData)
    }
}
