package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.api.AnalyticsEvent
import app.features.FeatureFlags
import javax.inject.Inject
import pdp.series.CollectionsTabType

/**
 * Turns analytics events for the programme details page into page views (tab loads) and click
 * actions (watch now).
 */
class ApplicationAnalyticsPdpTracker @Inject constructor(
    private val analyticsDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val analyticsClient: IdentifierProvider,
    private val dispatcher: FeatureFlags,
) : TypedEventHandler<AnalyticsEvent> {

    private suspend fun handlePdpTabLoad(event: AnalyticsEvent.TabLoad) {
        val tab = when (event.tabType) {
            CollectionsTabType.EPISODES -> "episodes"
            CollectionsTabType.EXTRAS -> "extras"
            CollectionsTabType.MORE_LIKE_THIS -> "more-like-this"
        }
        // The episodes tab reports its own page type, while both other tabs report "grid".
        val pageType = when (event.tabType) {
            CollectionsTabType.EPISODES -> "episodes"
            CollectionsTabType.EXTRAS,
            CollectionsTabType.MORE_LIKE_THIS,
            -> "grid"
        }
        // A missing title becomes an empty string, so the page name ends with a trailing colon
        // rather than the text "null".
        val showName = event.showTitle?.sanitizeKey().orEmpty()

        val view = "${analyticsClient.getIdentifier()}:details:$tab:$showName"
        // Each tile becomes position:rail:channel:contentId:contentType, joined by commas; a null
        // list gives an empty string.
        val moreLikeThisString = event.moreLikeThis.orEmpty().joinToString(",") {
            "${it.position.sanitizeKey()}:${it.railName.sanitizeKey()}:${it.channelName.sanitizeKey()}:${it.contentId}:${it.contentType.sanitizeKey()}"
        }
        val extrasString = event.extras.orEmpty().joinToString(",") {
            "${it.position.sanitizeKey()}:${it.railName.sanitizeKey()}:${it.channelName.sanitizeKey()}:${it.contentId}:${it.contentType.sanitizeKey()}"
        }

        val analyticsContext = buildContextData {
            // Shared context values go in first, so the tab-specific puts after them decide any
            // key they share.
            addValues(analyticsDataProvider.collectContextValues())
            populateDetails(
                showTitle = showName,
                unused = null,
                contentId = event.contentId,
                seriesId = event.seriesId,
                contentType = event.contentType,
                genre = event.genre,
                genresAndSubgenres = event.genresAndSubgenres,
                channel = event.channel,
                episodeAvailability = event.episodeAvailability,
            )
            put(AnalyticsField.PageName, view)
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.SubSection1, tab)
            put(AnalyticsField.PageType, pageType)
            // TileLoaded holds the rail matching the tab and is left out for the episodes tab, so
            // each event carries at most one tile list.
            if (event.tabType == CollectionsTabType.MORE_LIKE_THIS) {
                put(AnalyticsField.TileLoaded, moreLikeThisString)
            }
            if (event.tabType == CollectionsTabType.EXTRAS) {
                put(AnalyticsField.TileLoaded, extrasString)
            }
        }

        eventSender.sendEvent(
            page = view,
            data = analyticsContext,
        )
    }

    private suspend fun handlePdpWatchNow(event: AnalyticsEvent.WatchNow) {
        val showName = event.title?.sanitizeKey()

        // Only an explicit true counts as continue watching; null falls through to the watch
        // branch, and a missing button text becomes "watch".
        val (clickEvent, buttonName) = if (event.isContinueWatching == true) {
            "resumeClickEvent" to "resume"
        } else {
            "watchClickEvent" to (event.buttonText?.sanitizeKey() ?: "watch")
        }

        val view = analyticsClient.getIdentifier() + ":details:" + showName
        val linkDetails = "pdp-nav|details||$buttonName|click"
        // A null title is interpolated as the text "null" here and in the page name, while
        // ShowTitle below is left out; the two empty segments keep the three-part colon layout,
        // e.g. "my-show::".
        val videoTitle = showName + ":" + ":"

        val analyticsContext = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            put(AnalyticsField.PageName, view)
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.PageType, "details")
            // PageVersion and UnboundId are always sent, as an empty string when absent; the other
            // optional fields are omitted when null.
            put(AnalyticsField.PageVersion, event.pageVersion?.lowercase() ?: "")
            event.contentId?.let { put(AnalyticsField.ContentId, it) }
            event.programmeUuid?.let { put(AnalyticsField.SeriesId, it) }
            event.genre?.let { put(AnalyticsField.ProgramType, it.sanitizeKey()) }
            event.genresAndSubgenres?.let { put(AnalyticsField.Genre, it) }
            showName?.let { put(AnalyticsField.ShowTitle, it) }
            put(AnalyticsField.VideoTitle, videoTitle)
            event.channel?.let { put(AnalyticsField.Channel, it.sanitizeKey()) }
            event.accessRight?.let {
                put(
                    AnalyticsField.EpisodeAvailability,
                    AnalyticsFormatter.accessRightLabel(
                        rights = it,
                        contentType = event.contentType,
                    ),
                )
            }
            put(AnalyticsField.UnboundId, event.unboundId ?: "")
        }

        eventSender.sendAction(
            button = clickEvent,
            data = analyticsContext,
        )
    }
}
