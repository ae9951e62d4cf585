/*
 * Turns each concurrency error event into one tracked action. It derives a page name and site
 * section from the stream type, then sends context data that merges global values, fixed player
 * labels, the error and, when present, lowercased asset details.
 */
package com.dortano.player.analytics.concurrency

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender

@Instrumented
class ConcurrencyTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ConcurrencyAnalyticsEvent> {

    override suspend fun handle(event: ConcurrencyAnalyticsEvent) {
        // The page name joins the provider's identifier and the stream type with a colon, so
        // identifier "app" and stream type "live" give "app:live"; with no asset variables it ends
        // in a bare colon.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:${event.assetGroupVariables?.streamType.orEmpty()}"
        val siteSection = event.assetGroupVariables?.streamType.orEmpty()

        applicationFrameworkTrackers.sendEvent(
            pageName,
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, pageName)
                put(AnalyticsField.SiteSection, siteSection)
                put(AnalyticsField.SubSection0, siteSection)
                put(AnalyticsField.SubSection1, "player")
                put(AnalyticsField.PageType, "player")
                // Code and message are joined after an "error|" prefix and the whole string is
                // lowercased, so code "E42" and message "Limit" become "error|e42:limit".
                put(AnalyticsField.Error, "error|${event.errorCode}:${event.errorMessage}".lowercase())
                put(AnalyticsField.LinkDetails, "player|player||concurrency-error|error")
                // Asset fields are written only when asset variables exist; the optional ones may
                // still be passed as null.
                event.assetGroupVariables?.let {
                    put(AnalyticsField.ShowTitle, it.showTitle.lowercase())
                    put(AnalyticsField.VideoTitle, it.videoTitle.lowercase())
                    put(AnalyticsField.Channel, it.channel?.lowercase())
                    put(AnalyticsField.ContentId, it.contentId.lowercase())
                    put(AnalyticsField.ProgramType, it.programType?.lowercase())
                    put(AnalyticsField.SeriesId, it.seriesId?.lowercase())
                    put(AnalyticsField.EpisodeAvailability, it.episodeAvailability?.lowercase())
                    put(AnalyticsField.Genre, it.genre?.lowercase())
                }
            },
        )
    }
}
