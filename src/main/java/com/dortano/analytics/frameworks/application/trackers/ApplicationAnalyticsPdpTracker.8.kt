package com.dortano.analytics.frameworks.application.trackers

import pdp.series.CollectionsTabType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField.*
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.contentTypeCategory
import com.dortano.analytics.formatEpisodeAvailability
import com.dortano.analytics.gridPosition
import events.PdpAnalyticsEvent
import features.FeatureFlag.ImpressionTrackingWithEditorialTiles
import app.features.FeatureFlags
import javax.inject.Inject
import analytics2.ActionSender

@Instrumented
internal class ApplicationAnalyticsPdpTracker @Inject constructor(
    private val analyticsDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val analyticsClient: IdentifierProvider,
    private val dispatcher: FeatureFlags,
) : TypedEventHandler<PdpAnalyticsEvent> {

    // Builds the analytics context for a tile click on the details page and sends it.
    private suspend fun handleTileClick(event: PdpAnalyticsEvent.TileClick) {
        // Episode clicks use a distinct event name; extras and related share one and differ only
        // by category.
        val (eventName, category) = when (event.tabType) {
            CollectionsTabType.EPISODES -> ("episodeClickEvent" to "episodes")

            CollectionsTabType.EXTRAS -> ("tileClickEvent" to "extras")

            CollectionsTabType.RELATED -> ("tileClickEvent" to "more-like-this")
        }

        val parentId = event.parentTitle?.let { sanitizeKey(it) }.orEmpty()
        val channel = event.channel?.let { sanitizeKey(it) }
        val showTitle = sanitizeKey(event.showTitle)
        val position = gridPosition(event.position, event.itemsPerLine)
        // A missing parent title leaves the page name ending in a trailing colon rather than
        // omitting the segment.
        val pageName = "${analyticsClient.identifier()}:details:$category:$parentId"
        val videoTitle = "$showTitle::"
        // The raw event.position is used here, not the grid position, so the two values can differ
        // for the same click.
        val linkDetails = when (event.tabType) {
            CollectionsTabType.EPISODES -> "episodes|episodes"

            else -> "rail|details"
        } + "|${event.position}|" + showTitle + "|click"

        val (pageType, playOrigin) = when (event.tabType) {
            CollectionsTabType.EPISODES -> ("episodes" to "episodes:episodes")

            else -> ("details" to "details:rail")
        }

        val contentType = event.contentType
        val useEditorialTileOnBrameVan = dispatcher.isEnabled(ImpressionTrackingWithEditorialTiles)
        // When the editorial-tile flag is off, only EPG content keeps event.tileType; other
        // content reports its content-type category, or null when contentType is null.
        val tileType = when {
            !useEditorialTileOnBrameVan -> when {
                contentType == null || !contentType.isEpg() -> contentType?.let { contentTypeCategory(it) }
                else -> event.tileType
            }

            else -> event.tileType
        }

        // Fields are colon-joined in a fixed order: grid position, rail name, channel (empty if
        // absent), content id, tile type; nulls render as the text "null".
        val tileClicked =
            "$position:${event.railName}:${channel.orEmpty()}:${event.contentId}:$tileType"

        val data = buildContextData {
            addValues(analyticsDataProvider.collectContextValues())
            // Show and video titles are omitted together when the sanitized title is blank, so
            // videoTitle is never sent as just "::".
            if (showTitle.isNotBlank()) {
                put(ShowTitle, showTitle)
                put(VideoTitle, videoTitle)
            }
            event.contentId?.let { put(ContentId, it) }
            event.seriesId?.let { put(SeriesId, it) }
            event.genre?.let { put(ProgramType, sanitizeKey(it)) }
            event.genresAndSubgenres?.let { put(Genre, it) }
            channel?.let { put(Channel, it) }
            event.railId?.let { put(RailId, it) }
            // Availability is formatted only when both content type and availability are present,
            // since the formatter needs both.
            if (event.contentType != null && event.episodeAvailability != null) {
                put(
                    EpisodeAvailability,
                    formatEpisodeAvailability(event.episodeAvailability, event.contentType),
                )
            }
            put(PageName, pageName)
            put(LinkDetails, linkDetails)
            if (event.tabType != CollectionsTabType.EPISODES) {
                // Rail is set only for extras and related tabs; episode clicks carry no rail
                // value.
                put(Rail, event.railName)
                put(Rail, event.railName)
            }
            put(PlayOrigin, playOrigin)
            put(TileClicked, tileClicked)
            put(SiteSection, "details")
            put(SubSection0, "details")
            put(SubSection1, "episodes")
            event.pageVariant?.let { put(PageVersion, sanitizeKey(it)) }
            put(PageType, pageType)
            // Always sent; a missing unbound id becomes an empty string.
            put(UnboundId, event.unboundId ?: "")
        }
        eventSender.sendAction(eventName, data)
    }
}
