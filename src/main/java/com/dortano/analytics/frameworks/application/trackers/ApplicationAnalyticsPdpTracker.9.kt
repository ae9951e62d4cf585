package com.dortano.analytics.frameworks.application.trackers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.api.toUrlSlug
import analytics2.ActionSender
import app.analytics.event.AnalyticsEvent2
import app.analytics.event.AnalyticsEvent2.*
import app.analytics.event.AnalyticsEvent2.TrailerStatus.Type.Complete
import app.analytics.event.AnalyticsEvent2.TrailerStatus.Type.End
import app.analytics.event.AnalyticsEvent2.TrailerStatus.Type.Start
import app.features.FeatureFlags

@Instrumented
class ApplicationAnalyticsPdpTracker(
    private val analyticsDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val analyticsClient: IdentifierProvider,
    private val dispatcher: FeatureFlags
) : TypedEventHandler<AnalyticsEvent2> {

    private suspend fun handleTrailerStatus(event: TrailerStatus) {
        val showTitle = event.title?.sanitizeKey()
        // Each trailer type maps to its own capitalised word; "trailerAutoPlay" plus that word
        // becomes the action name.
        val status = when (event.type) {
            Start -> "Start"
            End -> "End"
            Complete -> "Complete"
        }
        val statusLowercase = status.lowercase()
        // A missing title is passed as an empty string, so the video title is still built from the
        // season and episode numbers.
        val videoTitle = AnalyticsFormatter.showEpisodeKey(showTitle.orEmpty(), event.seasonNumber, event.episodeNumber)
        // The event name keeps the capitalised status, the link details use the lowercase one
        val eventName = "trailerAutoPlay$status"
        val contextData = buildContextData {
            // Shared context values are added before the event fields; any shared value under the
            // same key comes first and may be replaced by the puts below.
            addValues(analyticsDataProvider.collectContextValues())
            put(AnalyticsField.ContentId, event.contentId)
            // Availability is added only when both access right and content type are present,
            // because the label needs both.
            if (event.accessRight != null && event.contentType != null) {
                put(
                    AnalyticsField.EpisodeAvailability,
                    AnalyticsFormatter.accessRightLabel(event.accessRight, event.contentType)
                )
            }
            put(AnalyticsField.Genre, event.genre)
            put(AnalyticsField.Channel, event.channelName)
            put(AnalyticsField.ProgramType, event.programType)
            put(AnalyticsField.ShowTitle, showTitle)
            put(AnalyticsField.Badging, event.badging)
            put(AnalyticsField.Rail, event.railName?.toUrlSlug())
            put(AnalyticsField.RailId, event.railId)
            put(AnalyticsField.VideoTitle, videoTitle)
            put(AnalyticsField.UnboundId, event.unboundId)
            // showTitle is not null-checked here, so a missing title is interpolated as the text
            // "null" in the page name, while SubSection1 is simply left out by the safe call.
            put(AnalyticsField.PageName, "${analyticsClient.getIdentifier()}:details:$showTitle")
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.SubSection1, showTitle?.toUrlSlug())
            put(AnalyticsField.PageType, "details")
            // With Start this becomes "player|player||auto-play-trailer-start|start"; the empty
            // third segment is kept as an empty slot between two pipes.
            put(AnalyticsField.LinkDetails, "player|player||auto-play-trailer-$statusLowercase|$statusLowercase")
            // The duration is sent in whole milliseconds, so 1.9 seconds is reported as 1900; when
            // there is no duration the field is omitted.
            event.playbackDuration?.inWholeMilliseconds?.let { put(AnalyticsField.PlayDuration, it) }
        }

        eventSender.sendAction(eventName, contextData)
    }

    /**
     * Page attributes for the episodes tab, one level deeper than the details page: "episodes"
     * sits in SubSection1 and the title moves to SubSection2.
     */
    private fun episodesPageAttributes(showTitle: String?): Map<AnalyticsField, String> {
        return mapOf(
            AnalyticsField.PageName to "${analyticsClient.getIdentifier()}:details:episodes:$showTitle",
            AnalyticsField.SiteSection to "details",
            AnalyticsField.SubSection0 to "details",
            AnalyticsField.SubSection1 to "episodes",
            AnalyticsField.SubSection2 to showTitle.toString(),
            AnalyticsField.PageType to "details"
        )
    }

    private fun detailsPageAttributes(showTitle: String?): Map<AnalyticsField, String> = mapOf(
        AnalyticsField.PageName to "${analyticsClient.getIdentifier()}:details:$showTitle",
        AnalyticsField.SiteSection to "details",
        AnalyticsField.SubSection0 to "details",
        AnalyticsField.SubSection1 to showTitle.toString(),
        AnalyticsField.PageType to "details"
    )

    /**
     * The when is exhaustive over the handled event types, so a new event subtype must get a
     * branch here for this to compile.
     */
    override suspend fun handle(event: AnalyticsEvent2) =
        when (event) {
            is WatchNow -> handlePdpWatchNow(event)
            is AccessBlockedContentClick -> handleAccessBlockedContentClick(event)
            is PageLoad -> handlePdpPageLoad(event)
            is WatchNowEpisode -> handlePdpWatchNowEpisode(event)
            is TabClick -> handlePdpTabClick(event)
            is TabLoad -> handlePdpTabLoad(event)
            is TileClick -> sendTileClickAnalytics(event)
            is SeasonTileClick -> handleSeasonTileClick(event)
            // Content item events are not tracked
            is PdpAnalyticsEventContentItem -> Unit
            is DownloadEpisodeOnlyClick -> handleDownloadEpisodeOnlyClick(event)
            is DownloadEpisodeQualityValueClick -> handleDownloadEpisodeQualityValueClick(event)
            is DownloadEpisodeQualityRememberClick -> handleDownloadEpisodeQualityRememberClick(event)
            is DownloadEpisodeQualityCancelClick -> handleDownloadEpisodeQualityCancelClick(event)
            is DownloadSeasonOnlyClick -> handleDownloadSeasonOnlyClick(event)
            is DownloadSeasonQualityValueClick -> handleDownloadSeasonQualityClick(event)
            is DownloadSeasonQualityCancelClick -> handleDownloadSeasonQualityCancelClick(event)
            is DownloadSeasonQualityRememberClick -> handleDownloadSeasonQualityRememberClick(event)
            is DownloadMovieOnlyClick -> handleDownloadMovieOnlyClick(event)
            is DownloadMovieQualityValueClick -> handleDownloadMovieQualityValueClick(event)
            is DownloadMovieQualityRememberClick -> handleDownloadMovieQualityRememberClick(event)
            is DownloadMovieQualityCancelClick -> handleDownloadMovieQualityCancelClick(event)
            is TrailerStatus -> handleTrailerStatus(event)
        }
}
