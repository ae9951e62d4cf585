/*
 * Sends each Chromecast enable or disable event as a named action through the injected
 * ActionSender. handle maps the event to an action string, and handleConnectionEvent builds the
 * context data. That context holds the global provider's collected values, a fixed "home" page
 * type and a site section from the identifier provider, and is sent with the action.
 */
package com.dortano.feature.chromecast.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

public class ChromecastAnalyticsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ChromecastAnalyticsEvent> {

    private suspend fun handleConnectionEvent(action: String) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageType, "home")
            put(AnalyticsField.SiteSection, analyticsInfoProvider.getIdentifier())
        }

        applicationFrameworkTrackers.sendAction(action, contextData)
    }

    override suspend fun handle(event: ChromecastAnalyticsEvent) {
        // Kotlin requires a when over a sealed class to be exhaustive, so adding an event subtype
        // breaks compilation here until it gets a branch.
        when (event) {
            ChromecastAnalyticsEvent.ChromecastDisabledEvent -> handleConnectionEvent("chromecast-disabled")
            ChromecastAnalyticsEvent.ChromecastEnabledEvent -> handleConnectionEvent("chromecast-enabled")
        }
    }
}
