/*
 * Turns start and end boundary events from preview playback into analytics actions. handle
 * resolves the event's tile, rail and optional page through three cached-lookup use cases, and
 * each lookup passes through handleResult, which unwraps the Result and logs failures. If the rail
 * or tile can't be resolved, the event is dropped. Otherwise handleTrailerSessionEvents merges
 * global context values, asset attributes and section fields, then sends one named action to the
 * tracker.
 */
package com.dortano.feature.browse.analytics.handlers.player

import analytics2.ActionSender
import app.analytics.playback.PlaybackTileEvent
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.GetTileUseCase2
import com.dortano.feature.browse.usecase.RefreshTile
import common.result.Result
import catalog.Page
import logging.Log2

internal class VerticalPlaylistEventAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val getCachedPageUseCase: GetTileUseCase2,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider
) : PlayerEventBHandler {

    override suspend fun handle(event: PlaybackTileEvent.SessionEvent) {
        // A missing rail or tile ends handling here without logging anything more, so no analytics
        // action is sent for that event.
        val (tile, rail, page) = getTileRailPage(event.tileId.value, event.railId, event.pageId?.value) ?: return
        when (event) {
            is PlaybackTileEvent.SessionEvent.SessionBoundaryEvent -> handleTrailerSessionEvents(
                event,
                tile,
                rail,
                page
            )
        }
    }

    /** Loads the cached tile, rail and page; null when the rail or the tile can't be loaded. */
    private suspend fun getTileRailPage(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?
    ): Triple<Content, RailDefinition, ContentItem?>? {
        // The rail is looked up first, and a failure returns before the tile use case is ever
        // called.
        val rail = handleResult(
            { getCachedRailUseCase.execute(RefreshTile.Params(railId, pageId?.let(Page::Id))) },
            "rail"
        ) ?: return null
        val tile = handleResult(
            { getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileId))) },
            "tile"
        ) ?: return null
        // A page that can't be loaded still yields null rather than aborting, so the event is
        // reported with a null page id.
        val page = if (pageId != null) {
            handleResult(
                { getCachedPageUseCase.execute(GetTileUseCase2.Params(ContentItem.Id(pageId))) },
                "page"
            )
        } else {
            null
        }

        return Triple(tile, rail, page)
    }

    /**
     * A null from block returns null silently, while a Failure logs a warning naming the item,
     * e.g. "Couldn't fetch cached rail", and also returns null.
     */
    private suspend fun <T, E : Throwable> handleResult(
        block: suspend () -> Result<T, E>?,
        name: String
    ): T? = when (val result = block() ?: return null) {
        is Result.Success -> result.value
        is Result.Failure -> {
            Log2.warn(
                ErrorReport(),
                BrowseException(result.error),
                "Browse"
            ) {
                "Couldn't fetch cached $name"
            }
            null
        }
    }

    private suspend fun handleTrailerSessionEvents(
        event: PlaybackTileEvent.SessionEvent.SessionBoundaryEvent,
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?
    ) {
        // This when has no else branch, so Start and End must cover every boundary event for the
        // code to compile.
        val suffix = when (event) {
            is PlaybackTileEvent.SessionEvent.SessionBoundaryEvent.Start -> "Start"
            is PlaybackTileEvent.SessionEvent.SessionBoundaryEvent.End -> "End"
        }
        val sectionName = browseAnalyticsSectionNameProvider.getSectionName(page?.id, rail.id)
        // For example, End gives the event name "previewAutoPlayEnd".
        val eventName = "previewAutoPlay$suffix"
        val eventDetails = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            // A null section name becomes an empty string only for the page-name key; SiteSection
            // and SubSection0 below receive the raw value.
            put(
                AnalyticsField.PageName,
                sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName ?: "")
            )
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")
            // For End this builds "player|player||auto-play-preview-end|end".
            put(
                AnalyticsField.LinkDetails,
                "player|player||auto-play-preview-${suffix.lowercase()}|${suffix.lowercase()}"
            )
            // The play duration is added only when the event carries one, in whole milliseconds,
            // so 2.5 seconds becomes 2500.
            event.playbackDuration?.let { put(AnalyticsField.PlayDuration, it.inWholeMilliseconds) }
        }
        applicationFrameworkTrackers.sendAction(eventName, eventDetails)
    }
}
