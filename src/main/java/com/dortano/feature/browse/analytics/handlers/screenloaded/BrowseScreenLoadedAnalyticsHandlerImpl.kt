/*
 * Reports a screen-load analytics event for a browse section. It maps the section to a page id,
 * merges the global context values with page-level fields, then sends the result under the "home"
 * action.
 */
package com.dortano.feature.browse.analytics.handlers.screenloaded

import analytics2.ActionSender
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.analytics.browse.BrowseAnalyticsEvent

@Instrumented
public class BrowseScreenLoadedAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider
) : BrowseScreenLoadedAnalyticsHandler {

    override suspend operator fun invoke(eventType: BrowseAnalyticsEvent.BrowseSection) {
        // Every section other than Browse is reported as "kids"
        val pageId = when (eventType) {
            BrowseAnalyticsEvent.BrowseSection.Browse -> "browse"
            else -> "kids"
        }

        // One pageId feeds the page name, site section and sub-section, so these three fields
        // always agree.
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // The page name joins the identifier and page id with a colon, for example
            // "<identifier>:browse" for the Browse section.
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$pageId")
            put(AnalyticsField.SiteSection, pageId)
            put(AnalyticsField.SubSection0, pageId)
            put(AnalyticsField.PageType, "home")
            // Both experiment fields get the same fixed no-partition value.
            put(AnalyticsField.RecsExperimentVariant, "xp-partition:no-partition")
            put(AnalyticsField.PartitionId, "xp-partition:no-partition")
        }

        // The action name matches the PageType value set above.
        applicationFrameworkTrackers.sendEvent("home", contextData)
    }
}
