/*
 * Turns each portability event into a single analytics action. handle routes by event type to a
 * handler that builds context data from the global values plus fields derived from the page, then
 * sends it through the ActionSender. Both handlers fill the same fields and differ only in the
 * action string, which is also embedded in the link details.
 */
package com.dortano.feature.localisation.analytics

import analytics2.ActionSender
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

@Instrumented
class PortabilityTracker(
    applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    applicationFrameworkTrackers: ActionSender,
    analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<PortabilityEvent> {

    private val globalValuesProvider = applicationAnalyticsGlobalValuesProvider
    private val trackers = applicationFrameworkTrackers
    private val analyticsInfo = analyticsInfoProvider

    /**
     * Routes by event subtype; the page is the only data passed on to the handler.
     */
    override suspend fun handle(event: PortabilityEvent) {
        when (event) {
            is PortabilityEvent.TravellingNotificationShown -> {
                handleTravellingNotificationShown(event.page)
            }
            is PortabilityEvent.WelcomeHomeNotificationShown -> {
                handleWelcomeHomeNotificationShown(event.page)
            }
        }
    }

    private suspend fun handleTravellingNotificationShown(page: PortabilityPage) {
        val action = "eucrossbordertravel"
        val contextData = buildContextData {
            // Global context values are added first, before the page-specific fields below.
            addValues(globalValuesProvider.collectContextValues())
            // Joins the identifier and the page name with a colon: identifier "app" with BROWSE
            // gives "app:home".
            put(
                AnalyticsField.PageName,
                analyticsInfo.getIdentifier() + ":" + page.pageName
            )
            // Site section, all three subsections and page type get the same value, such as
            // "profile" for WHOS_WATCHING.
            put(AnalyticsField.SiteSection, page.pageName)
            put(AnalyticsField.SubSection0, page.pageName)
            put(AnalyticsField.SubSection1, page.pageName)
            put(AnalyticsField.SubSection2, page.pageName)
            put(AnalyticsField.PageType, page.pageName)
            // Five pipe-separated slots with the third left empty; for BROWSE this reads
            // notification|home||eucrossbordertravel|notification.
            put(
                AnalyticsField.LinkDetails,
                "notification|${page.pageName}||$action|notification"
            )
        }
        // The same action string names the sent action and appears inside the link details.
        trackers.sendAction(action, contextData)
    }

    /**
     * Matches the travelling handler field for field and differs only in the action, so any change
     * to the field layout must be made in both.
     */
    private suspend fun handleWelcomeHomeNotificationShown(page: PortabilityPage) {
        val action = "eucrossborderhome"
        val contextData = buildContextData {
            addValues(globalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                analyticsInfo.getIdentifier() + ":" + page.pageName
            )
            put(AnalyticsField.SiteSection, page.pageName)
            put(AnalyticsField.SubSection0, page.pageName)
            put(AnalyticsField.SubSection1, page.pageName)
            put(AnalyticsField.SubSection2, page.pageName)
            put(AnalyticsField.PageType, page.pageName)
            put(
                AnalyticsField.LinkDetails,
                "notification|${page.pageName}||$action|notification"
            )
        }
        trackers.sendAction(action, contextData)
    }
}
