/*
 * Turns RSN analytics events into a page name and a map of context data, then sends both through
 * the action sender. For a dialog-shown event, the page name joins the platform identifier, the
 * stream type and a fixed subsection with colons. The context data holds the global values, then
 * the page and error fields, then the lowercased asset details when asset variables are present.
 */
package com.dortano.player.analytics.rsn

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender

/**
 * Tracker for RsnDialog screen
 *
 */
internal class RsnDialogTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<RsnEvent> {

    override suspend fun handle(event: RsnEvent) {
        // The sealed class has one subtype, so this when needs only one branch.
        when (event) {
            is RsnEvent.DialogShownEvent -> handleDialogShownEvent(event)
        }
    }

    private suspend fun handleDialogShownEvent(event: RsnEvent.DialogShownEvent) {
        val platform = analyticsInfoProvider.getIdentifier()
        val streamType = event.assetGroupVariables?.streamType
        // A missing stream type becomes an empty string. With platform P, the page name is then
        // "P::out-of-network-error".
        val subsection0 = streamType.orEmpty()
        val subsection1 = "out-of-network-error"
        val pageName = "$platform:$subsection0:$subsection1"
        val pageType = "rsn"
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, subsection0)
            put(AnalyticsField.SubSection0, subsection0)
            put(AnalyticsField.SubSection1, subsection1)
            put(AnalyticsField.PageType, pageType)
            // Null code or message appear as the text "null". For example, code "E1" with no
            // message gives "error:e1:null".
            put(AnalyticsField.Error, "error:${event.errorCode}:${event.errorMessage}".lowercase())
            // Asset fields are added only when the variables exist. Nullable fields pass null to
            // put rather than being skipped.
            event.assetGroupVariables?.let { trackingData ->
                put(AnalyticsField.ShowTitle, trackingData.showTitle.lowercase())
                put(AnalyticsField.VideoTitle, trackingData.videoTitle.lowercase())
                put(AnalyticsField.Channel, trackingData.channel?.lowercase())
                put(AnalyticsField.ContentId, trackingData.contentId.lowercase())
                put(AnalyticsField.ProgramType, trackingData.programType?.lowercase())
                put(AnalyticsField.SeriesId, trackingData.seriesId?.lowercase())
                put(AnalyticsField.EpisodeAvailability, trackingData.episodeAvailability?.lowercase())
                put(AnalyticsField.Genre, trackingData.genre?.lowercase())
            }
        }
        // The page name is also used as the name of the sent action.
        applicationFrameworkTrackers.sendEvent(pageName, contextData)
    }
}
