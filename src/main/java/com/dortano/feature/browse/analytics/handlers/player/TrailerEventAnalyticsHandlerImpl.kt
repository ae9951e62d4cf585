/*
 * Turns trailer playback events on browse tiles into analytics actions. handle first resolves the
 * tile, the rail and, when there is a page id, the page from cached lookups. It then sends mute
 * toggles and progress events (start, end, complete) to two builders. Each builder merges global
 * context values and asset attributes with fixed page, section and link fields plus an optional
 * duration, and sends one named action. If the rail or the tile can't be resolved, nothing is
 * sent.
 */
package com.dortano.feature.browse.analytics.handlers.player

import analytics2.ActionSender
import app.analytics.playback.PlaybackTileEvent.ContentEvent
import app.analytics.playback.PlaybackTileEvent.ContentEvent.MuteEvent
import app.analytics.playback.PlaybackTileEvent.ContentEvent.MuteEvent.ToggleMute as ToggleMuteEvent
import app.analytics.playback.PlaybackTileEvent.ContentEvent.ProgressEvent
import app.analytics.playback.PlaybackTileEvent.ContentEvent.ProgressEvent.Complete as CompleteEvent
import app.analytics.playback.PlaybackTileEvent.ContentEvent.ProgressEvent.End as EndEvent
import app.analytics.playback.PlaybackTileEvent.ContentEvent.ProgressEvent.Start as StartEvent
import catalog.Page
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.RailDefinition.ContentId
import app.report.ErrorReport
import common.result.Result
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
import logging.Log2

internal class TrailerEventAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val getCachedPageUseCase: GetTileUseCase2,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider
) : PlayerEventAHandler {
    override suspend fun handle(event: ContentEvent) {
        // A missing rail or tile ends handling here with no action sent and no exception thrown.
        val tileRailPage = this.getTileRailPage(event.tileId.value, event.railId, event.pageId?.value) ?: return
        // Mute events need only tile and rail. The page matters only for progress events, where it
        // feeds the section name lookup.
        when (event) {
            is MuteEvent -> this.handleTrailerActionsEvent(event, tileRailPage.tile, tileRailPage.rail)
            is ProgressEvent -> this.handleTrailerSessionEvents(event, tileRailPage.tile, tileRailPage.rail, tileRailPage.page)
        }
    }

    // Rail and tile are required; the page is optional and a failed page lookup is only logged.
    private suspend fun getTileRailPage(
        tileId: String,
        railId: ContentId,
        pageId: String?
    ): TrailerEventAnalyticsHandlerImpl.TileRailPage? {
        // The rail lookup takes the rail id plus the page id wrapped as Page.Id, or null. A null
        // result and a Failure both become null. Only the rail failure is logged at error level;
        // tile and page failures are warnings.
        val rail = when (val railResult = this.getCachedRailUseCase.execute(RefreshTile.Params(railId, pageId?.let(Page::Id)))) {
            null -> null
            is Result.Success -> railResult.value
            is Result.Failure -> {
                Log2.error(ErrorReport(), BrowseException(railResult.error), "Browse") { "Couldn't fetch cached rail" }
                null
            }
        } ?: return null
        // The tile is fetched only after a rail was found, so a missing rail skips this lookup
        // entirely.
        val tile = when (val tileResult = this.getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileId)))) {
            null -> null
            is Result.Success -> tileResult.value
            is Result.Failure -> {
                Log2.warn(ErrorReport(), BrowseException(tileResult.error), "Browse") { "Couldn't fetch cached tile" }
                null
            }
        } ?: return null
        // With no page id, the page lookup is never attempted.
        if (pageId == null) {
            return TileRailPage(tile, rail, null)
        } else {
            val page = when (val pageResult = this.getCachedPageUseCase.execute(GetTileUseCase2.Params(ContentItem.Id(pageId)))) {
                null -> null
                is Result.Success -> pageResult.value
                is Result.Failure -> {
                    Log2.warn(ErrorReport(), BrowseException(pageResult.error), "Browse") { "Couldn't fetch cached page" }
                    null
                }
            }
            // A failed or null page lookup still yields a result, just with a null page.
            return TileRailPage(tile, rail, page)
        }
    }

    private suspend fun handleTrailerActionsEvent(event: MuteEvent, tile: Content, rail: RailDefinition) {
        // Only ToggleMute is handled. Any other MuteEvent subtype throws
        // NoWhenBranchMatchedException, which propagates out of handle.
        if (event !is ToggleMuteEvent) {
            throw NoWhenBranchMatchedException()
        }
        val isMuted = event.isMuted
        // For example, identifier "app" gives "app:sfv:player-event".
        val pageName = this.analyticsInfoProvider.getIdentifier() + ":sfv:player-event"
        val result = if (isMuted) "mute" else "un-mute"
        // isMuted = true gives "player|player||mute|click"; false gives
        // "player|player||un-mute|click".
        val link = "player|player||$result|click"
        val data = buildContextData {
            val buildContextData = this
            // Collected global values and asset attributes go in first; the fixed fields below are
            // put after them.
            buildContextData.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            buildContextData.addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            buildContextData.put(AnalyticsField.PageName, pageName)
            buildContextData.put(AnalyticsField.SiteSection, "sfv")
            buildContextData.put(AnalyticsField.SubSection0, "sfv")
            buildContextData.put(AnalyticsField.SubSection1, "player-event")
            buildContextData.put(AnalyticsField.PageType, "player")
            buildContextData.put(AnalyticsField.PlayerEvent, result)
            buildContextData.put(AnalyticsField.LinkDetails, link)
            val playbackDuration = event.playbackDuration
            if (playbackDuration != null) {
                // Duration is truncated to whole milliseconds and the field is left out when there
                // is no duration.
                buildContextData.put(AnalyticsField.PlayDuration, playbackDuration.inWholeMilliseconds)
            }
        }
        // The action name stays "playerEventClick" for both states; mute versus un-mute is carried
        // only in PlayerEvent and LinkDetails.
        this.applicationFrameworkTrackers.sendAction("playerEventClick", data)
    }

    private suspend fun handleTrailerSessionEvents(
        event: ProgressEvent,
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?
    ) {
        // Each progress subtype maps to one capitalised label. An unrecognised subtype throws
        // NoWhenBranchMatchedException.
        val eventType: String
        if (event is StartEvent) {
            eventType = "Start"
        } else if (event is EndEvent) {
            eventType = "End"
        } else {
            if (event !is CompleteEvent) {
                throw NoWhenBranchMatchedException()
            }
            eventType = "Complete"
        }
        // The page id is null when no page was resolved, so the section name is then looked up
        // from the rail id alone.
        val sectionName = this.browseAnalyticsSectionNameProvider.getSectionName(page?.id, rail.id)
        // Start events are keyed by section, with a null section name passed as an empty string.
        // End and Complete both use identifier + ":details:" + tile title.
        val pageName = if (event is StartEvent) {
            sectionAnalyticsKey(this.analyticsInfoProvider.getIdentifier(), sectionName.orEmpty())
        } else if (event !is EndEvent) {
            if (event is CompleteEvent) {
                this.analyticsInfoProvider.getIdentifier() + ":details:" + tile.title
            } else {
                throw NoWhenBranchMatchedException()
            }
        } else {
            this.analyticsInfoProvider.getIdentifier() + ":details:" + tile.title
        }
        // For example, an End event gives action "trailerAutoPlayEnd", result
        // "auto-play-trailer-end" and link "player|player||auto-play-trailer-end|end".
        val actionName = "trailerAutoPlay${eventType}"
        val result = "auto-play-trailer-${eventType.lowercase()}"
        val link = "player|player||$result|${eventType.lowercase()}"
        val data = buildContextData {
            val buildContextData = this
            buildContextData.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            buildContextData.addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            buildContextData.put(AnalyticsField.PageName, pageName)
            // Unlike the page name, these fields receive the section name as returned, which may
            // be null.
            buildContextData.put(AnalyticsField.SiteSection, sectionName)
            buildContextData.put(AnalyticsField.SubSection0, sectionName)
            // Page type is "home" here, unlike "player" for mute clicks.
            buildContextData.put(AnalyticsField.PageType, "home")
            buildContextData.put(AnalyticsField.LinkDetails, link)
            val playbackDuration = event.playbackDuration
            if (playbackDuration != null) {
                buildContextData.put(AnalyticsField.PlayDuration, playbackDuration.inWholeMilliseconds)
            }
        }
        this.applicationFrameworkTrackers.sendAction(actionName, data)
    }

    /**
     * Holds one lookup's results; page is null when there was no page id or its lookup failed.
     */
    private data class TileRailPage(
        val tile: Content,
        val rail: RailDefinition,
        val page: ContentItem?
    )
}
