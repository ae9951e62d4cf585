package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AnalyticsEvent2
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import javax.inject.Inject

@Instrumented
internal class ApplicationAnalyticsPdpTracker @Inject constructor(
    private val analyticsDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val analyticsClient: IdentifierProvider,
    private val dispatcher: FeatureFlags,
) : TypedEventHandler<AnalyticsEvent2> {

    private suspend fun handlePdpWatchNowEpisode(event: AnalyticsEvent2.WatchNowEpisode) {
        val showTitleLabel = event.showTitle?.sanitizeKey()

        // Resume takes priority over sample content: a resumed sample episode is reported as
        // "resumeClickEvent" with page version "continue-watching".
        val (actionName, pageVersion, buttonLabel) = if (event.willResumeEpisode) {
            Triple("resumeClickEvent", "continue-watching", "resume")
        } else {
            val pv = event.pageVersion?.lowercase()
            if (event.isSampleContent) {
                Triple("sample", pv, "sample")
            } else {
                // A null button text falls back to "watch", so link details never end in an empty
                // label.
                val bl = event.buttonText?.let { it.sanitizeKey() } ?: "watch"
                Triple("watchClickEvent", pv, bl)
            }
        }

        // showTitleLabel is nullable, and a null title is rendered by string templates (and by
        // toString() below) as the text "null", not as an empty segment.
        val pageName = "${analyticsClient.getIdentifier()}:details:$showTitleLabel"
        // This is a pipe-delimited string with an empty fourth slot, e.g.
        // "pdp-nav|details||resume|click" for a resume click.
        val linkDetails = "pdp-nav|details||$buttonLabel|click"
        val videoTitle = AnalyticsFormatter.showEpisodeKey(
            showTitleLabel.toString(),
            event.seasonNumber,
            event.episodeNumber
        )

        val contextData = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.PageType, "details")
            // Nullable event values are left out of the context data rather than sent as empty.
            pageVersion?.let { put(AnalyticsField.PageVersion, it) }
            event.contentId?.let { put(AnalyticsField.ContentId, it) }
            event.seriesUuid?.let { put(AnalyticsField.SeriesId, it) }
            event.genre?.let { put(AnalyticsField.ProgramType, it.sanitizeKey()) }
            event.genresAndSubgenres?.let { put(AnalyticsField.Genre, it) }
            showTitleLabel?.let { put(AnalyticsField.ShowTitle, it) }
            put(AnalyticsField.VideoTitle, videoTitle)
            event.channel?.let { put(AnalyticsField.Channel, it.sanitizeKey()) }
            event.accessRight?.let {
                put(
                    AnalyticsField.EpisodeAvailability,
                    AnalyticsFormatter.accessRightLabel(
                        access = it,
                        contentType = event.contentType
                    )
                )
            }
            // The unbound id key is always present, as an empty string when the event has none.
            put(AnalyticsField.UnboundId, event.unboundId.orEmpty())
            put(AnalyticsField.PlayOrigin, "details:pdp-nav")
        }

        eventSender.sendAction(actionName, contextData)
    }

    private suspend fun handleSeasonTileClick(event: AnalyticsEvent2.SeasonTileClick) {
        // A missing parent title becomes "", so the page name then ends in "details:episodes:".
        val showTitle = event.parentTitle?.sanitizeKey() ?: ""
        val pageName = "${analyticsClient.getIdentifier()}:details:episodes:$showTitle"
        val seasonTitle = event.seasonTitle.sanitizeKey()
        val linkDetails = "season|episodes||$seasonTitle|click"
        // Passing null as the episode number gives a season-level key, since a season tile has no
        // episode.
        val videoTitle = AnalyticsFormatter.showEpisodeKey(showTitle, event.seasonNumber, null)

        val contextData = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            // The blank check keeps an empty show title out of the context data, unlike in the
            // page name above.
            if (showTitle.isNotBlank()) {
                put(AnalyticsField.ShowTitle, showTitle)
            }
            event.contentId?.let { put(AnalyticsField.ContentId, it) }
            event.genre?.let { put(AnalyticsField.ProgramType, it.sanitizeKey()) }
            event.episodeAvailability?.let { put(AnalyticsField.EpisodeAvailability, it) }
            event.seriesId?.let { put(AnalyticsField.SeriesId, it) }
            event.genresAndSubgenres?.let { put(AnalyticsField.Genre, it) }
            event.channel?.let { put(AnalyticsField.Channel, it.sanitizeKey()) }
            put(AnalyticsField.VideoTitle, videoTitle)
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.SubSection1, "episodes")
            put(AnalyticsField.PageType, "episodes")
            put(AnalyticsField.UnboundId, event.unboundId.orEmpty())
        }

        eventSender.sendAction("seasonClickEvent", contextData)
    }
}
