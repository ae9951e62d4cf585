/*
 * Turns downloads analytics events into tracker actions: on a page load it reads the current
 * network state, merges the global context values with fixed downloads page fields, and sends the
 * result as one "downloads" action.
 */
package com.dortano.feature.downloads.analytics

import analytics2.ActionSender
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import kotlinx.coroutines.flow.first

@Instrumented
class DownloadsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase
) : TypedEventHandler<DownloadsAnalyticsEvent> {

    /**
     * Dispatches on the event subtype, so each subtype of the sealed class needs its own branch
     * here.
     */
    override suspend fun handle(event: DownloadsAnalyticsEvent) {
        when (event) {
            is DownloadsAnalyticsEvent.PageLoadEvent -> handlePageLoadEvent()
        }
    }

    private suspend fun handlePageLoadEvent() {
        // Only the first emitted connectivity value is used, and the call suspends until it
        // arrives, so the status is a snapshot taken at page load.
        val onlineStatus = when (isNetworkConnectedUseCase().first()) {
            true -> "online"
            false -> "offline"
        }
        val actionName = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // The page name is the identifier followed by ":downloads"; an identifier "app" gives
            // "app:downloads".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:downloads")
            put(AnalyticsField.SiteSection, "downloads")
            put(AnalyticsField.SubSection0, "downloads")
            put(AnalyticsField.PageType, "downloads")
            put(AnalyticsField.OnlineStatus, onlineStatus)
        }


        // The context data goes out under the action name "downloads"; the local named actionName
        // holds the field map, not the name.
        applicationFrameworkTrackers.sendEvent("downloads",  actionName)
    }
}
