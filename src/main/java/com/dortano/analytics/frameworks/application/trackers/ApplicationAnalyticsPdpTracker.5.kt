package com.dortano.analytics.frameworks.application.trackers

import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import dispatchers.Dispatcher
import com.dortano.analytics.api.AnalyticsEvent
import pdp.series.CollectionsTabType
import analytics2.ActionSender

// Builds and sends the analytics for a product detail page load and for a tab click on that page.
public class ApplicationAnalyticsPdpTracker(
    private val analyticsDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val analyticsClient: IdentifierProvider,
    private val dispatcher: Dispatcher,
) : TypedEventHandler<AnalyticsEvent> {

    private suspend fun handlePdpPageLoad(event: AnalyticsEvent.PageLoad) {
        // A missing title becomes an empty string, so the page name still has its trailing
        // segment, e.g. "id:details:".
        val showTitle = event.showTitle?.sanitizeKey() ?: ""

        val pageType = when {
            event.isUpcoming == true -> PageType.DetailsUpcoming
            else -> PageType.Details
        }
        val pageName = "${analyticsClient.getIdentifier()}:details:$showTitle"

        val data = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())

            val pageVariant = when {
                // Upcoming titles report a single space as the variant instead of the event's own
                // pageVariant.
                event.isUpcoming == true -> " "
                else -> event.pageVariant
            }
            populateDetails(
                builder = this,
                showTitle = showTitle,
                pageVariant = pageVariant,
                contentId = event.contentId,
                seriesId = event.seriesId,
                contentType = event.contentType,
                genre = event.genre,
                genresAndSubgenres = event.genresAndSubgenres,
                channel = event.channel,
                episodeAvailability = event.episodeAvailability,
            )

            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.PageType, pageType.value)
            put(AnalyticsField.SubSection0, "details")

            if (event.uhdBadges != null) {
                put(AnalyticsField.Badging, event.uhdBadges)
            }

            val badges = when {
                // The tune-in badge is only added when uhdBadges is non-null; with no UHD badges
                // the tune-in flag alone produces no Badging value.
                event.hasTuneInBadge -> event.uhdBadges?.plus("tune-in")?.joinToString()
                else -> event.uhdBadges?.joinToString()
            }

            // When badges is non-null it replaces the Badging value set above, so the joined
            // string wins over the raw list; only a null uhdBadges leaves Badging unset.
            if (badges != null) {
                put(AnalyticsField.Badging, badges)
            }
        }

        eventSender.sendEvent(pageName, data)
    }

    private suspend fun handlePdpTabClick(event: AnalyticsEvent.TabClick) {
        // The when is exhaustive over CollectionsTabType, so adding a tab type fails to compile
        // until it gets an action name and page segment here.
        val (actionName, pageTypeValue) = when (event.tabType) {
            CollectionsTabType.EPISODES -> "episodeGuideClickEvent" to "episodes"
            CollectionsTabType.EXTRAS -> "extrasClickEvent" to "extras"
            CollectionsTabType.MORE_LIKE_THIS -> "moreLikeThisClickEvent" to "more-like-this"
        }

        val showTitle = event.showTitle?.sanitizeKey() ?: ""

        // The tab segment sits between "details" and the title, e.g. "id:details:extras:title".
        val pageName = "${analyticsClient.getIdentifier()}:details:$pageTypeValue:$showTitle"
        // Fields are pipe-separated with the third left empty, e.g.
        // "pdp-nav|details||episodes|click".
        val linkDetails = "pdp-nav|details||$pageTypeValue|click"

        val data = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())

            populateDetails(
                builder = this,
                showTitle = showTitle,
                pageVariant = event.pageVariant,
                contentId = event.contentId,
                seriesId = event.seriesId,
                contentType = event.contentType,
                genre = event.genre,
                genresAndSubgenres = event.genresAndSubgenres,
                channel = event.channel,
                episodeAvailability = event.episodeAvailability,
            )

            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SubSection0, "details")
            // A missing unboundId is sent as an empty string rather than omitted.
            put(AnalyticsField.UnboundId, event.unboundId ?: "")
        }

        // Tab clicks go out as actions keyed by action name, while page loads are sent as events
        // keyed by page name.
        eventSender.sendAction(actionName, data)
    }
}
