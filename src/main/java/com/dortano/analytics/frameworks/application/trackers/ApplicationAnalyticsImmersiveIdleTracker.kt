/*
 * Reports the three immersive idle events (show, start and disconnect) as analytics actions.
 * handle maps each event to an action name and a link-details string, then calls handleEvent.
 * handleEvent reads the current location from LocationAnalyticsSource, merges it with global
 * context values, and sends the result through the ActionSender. Page fields come from the
 * location at send time, so the same event type can report different pages.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import appevents.ImmersiveIdleEvent
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.LocationAnalyticsSource
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

internal class ApplicationAnalyticsImmersiveIdleTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val getAnalyticsLocationUseCase: LocationAnalyticsSource,
) : TypedEventHandler<ImmersiveIdleEvent> {

    override suspend fun handle(event: ImmersiveIdleEvent) {
        when (event) {
            is ImmersiveIdleEvent.Show -> {
                // Each branch differs only in the action name and link details it passes. All page
                // data is resolved later in handleEvent.
                handleEvent(
                    action = "immersiveIdleShow",
                    linkDetails = "cc-immersive-idle-view",
                )
            }
            is ImmersiveIdleEvent.Start -> {
                handleEvent(
                    action = "immersiveIdleStart",
                    linkDetails = "cc-start-watching",
                )
            }
            is ImmersiveIdleEvent.Disconnect -> {
                handleEvent(
                    action = "immersiveIdleDisconnect",
                    linkDetails = "cc-disconnect",
                )
            }
        }
    }

    private suspend fun handleEvent(
        action: String,
        linkDetails: String,
    ) {
        // The location source is called once per event, so page name, sections and page type all
        // come from the same location result.
        val locationAnalytics = getAnalyticsLocationUseCase()
        val adobeParams = buildContextData {
            // Global data
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            // Screen-specific data
            put(AnalyticsField.PageName, locationAnalytics.pageName)
            // Link details is the only screen field set from the event itself. The rest are copied
            // from the location result.
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, locationAnalytics.siteSection)
            put(AnalyticsField.SubSection0, locationAnalytics.subSection0)
            put(AnalyticsField.SubSection1, locationAnalytics.subSection1)
            put(AnalyticsField.PageType, locationAnalytics.pageType)
        }

        // The built context data is sent under the action name chosen in handle, for example
        // "immersiveIdleStart" for a Start event.
        applicationFrameworkTrackers.sendAction(
            actionName = action,
            contextData = adobeParams,
        )
    }
}
