/*
 * Turns bottom tab click events into analytics actions. handle dispatches each event by subtype to
 * handleBottomTabClick. That method turns the tab names into slugs, maps the tab named main to
 * browse or home, and builds context data from the global values plus link, page and section
 * fields. It then sends a single action through the sender.
 */
package com.dortano.feature.mainnavigation.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.api.toUrlSlug
import analytics2.ActionSender

/**
 * Tracker for main bottom navigation interactions
 */
@Instrumented
class MainTabNavigationTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<MainTabNavigationEvent> {

    /**
     * The when has no else branch, so adding a subtype to the sealed class forces a new case here.
     */
    override suspend fun handle(event: MainTabNavigationEvent) = when (event) {
        is MainTabNavigationEvent.MainBottomNavigationTabClick -> handleBottomTabClick(event)
    }

    private suspend fun handleBottomTabClick(event: MainTabNavigationEvent.MainBottomNavigationTabClick) {
        val clickedTabName = event.clickedTabName.toUrlSlug()
        val currentTabName = event.currentTabName.toUrlSlug()

        // special rule for the browse tab
        // if browse is clicked, it must show 'browse', but if it is currently opened then it must`show 'home'`
        val normalizedTabName = if (clickedTabName == "main") "browse" else clickedTabName
        // For example, clicking main while main is already open sends site section browse with
        // page type home.
        val normalizedPageType = if (currentTabName == "main") "home" else currentTabName

        val normalizedPosition = event.clickedTabPosition.toString().sanitizeKey()

        val name = "bottomNavClickEvent"
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // Link details are pipe-joined from bottom-nav, an empty field, the sanitized
            // position, the normalized tab and click.
            put(
                AnalyticsField.LinkDetails,
                "bottom-nav||$normalizedPosition|$normalizedTabName|click"
            )
            put(AnalyticsField.PageType, normalizedPageType)
            put(AnalyticsField.SiteSection, normalizedTabName)
            put(AnalyticsField.SubSection0, normalizedTabName)
            // The page name joins the provider's identifier and the normalized tab name with a
            // colon, such as identifier:browse.
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$normalizedTabName")
        }

        applicationFrameworkTrackers.sendAction(name, contextData)
    }
}
