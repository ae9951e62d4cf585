/*
 * Turns a call-to-action click on a tile into one analytics action. The handler first resolves the
 * tile and its rail from cached lookups. It stops quietly when the event has no rail or a lookup
 * yields nothing, and it logs and stops when a lookup fails. It then picks one of three builders
 * by the click's action type. Each builder merges global context values and asset attributes with
 * fixed mini-details page fields and returns an event name paired with that context, so at most
 * one action is sent per event.
 */
package com.galratec.feature.dorvenia.analytics.trackers

import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import result.Result
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.isSampleContent
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import logging.Log2
import tile.events.TileAction
import tile.events.TileEvent

// Used as page name, site section, sub section and page type of the mini details page.
private const val pageName = "mini-details"

/**
 * Handles only TileEvent.CtaClick events. All lookups and analytics output go through the injected
 * collaborators.
 */
class DorveNiaCtaClickTracker(
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender,
) : TypedEventHandler<TileEvent.CtaClick> {
    override suspend fun handle(event: TileEvent.CtaClick) {
        // Clicks from outside a rail are never tracked, because the rail lookup below needs a rail
        // id.
        val railId = event.rail ?: return
        // The lookup passes null as the second parameter. The trailing elvis also drops a success
        // whose value is null, so later code always has a non-null tile.
        val tile = when (val tileResult = getCachedTileUseCase.execute(GetItemUseCase.Params(event.tileId, null))) {
            null -> return
            is Result.Success -> tileResult.value
            is Result.Failure -> {
                // A failed lookup is logged but not rethrown, so a cache miss never breaks the
                // click itself.
                Log2.error(
                    errorReport = ErrorReport(),
                    messageText = "Mini PDP",
                    throwable = BrowseException(tileResult.error),
                    messageTemplate = {
                        "Couldn't fetch cached tile"
                    },
                )
                return
            }
        } ?: return

        // The rail is fetched by rail id within the event's page. It is handled the same way as
        // the tile: a null result, a failure or a null value all end tracking.
        val rail = when (val railResult = getCachedRailWithoutTiles.fetch(railId, event.pageId)) {
            null -> return
            is Result.Success -> railResult.value
            is Result.Failure -> {
                Log2.error(
                    errorReport = ErrorReport(),
                    messageText = "Mini PDP",
                    throwable = BrowseException(railResult.error),
                    messageTemplate = {
                        "Couldn't fetch cached rail"
                    },
                )
                return
            }
        } ?: return

        // Each action type maps to exactly one builder, and the builder returns both the event
        // name and its context.
        val (eventName, contextData) = when (val ctaType = event.ctaType) {
            is TileAction.MoreInfo -> trackMoreInfo(tile, rail)
            is TileAction.MyStuff -> trackMyStuff(tile, rail, ctaType)
            is TileAction.Play -> trackPlay(tile, rail, ctaType)
        }
        applicationFrameworkTrackers.sendAction(eventName, contextData)
    }

    /**
     * This is the only builder that also sets SubSection1, which it fills with the tile title.
     */
    private suspend fun trackMoreInfo(tile: Content, rail: RailDefinition): Pair<String, ContextData> {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(asset = tile, rail = rail))
            // For example, with identifier "app" and title "Foo", the page name becomes
            // "app:mini-details:Foo".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$pageName:${tile.title}")
            put(AnalyticsField.SiteSection, pageName)
            put(AnalyticsField.SubSection0, pageName)
            put(AnalyticsField.SubSection1, tile.title)
            put(AnalyticsField.PageType, pageName)
            put(AnalyticsField.LinkDetails, "mini-pdp|mini-details||mini-pdp-info|click")
        }

        return "dorveNiaInfo" to data
    }

    private suspend fun trackMyStuff(
        tile: Content,
        rail: RailDefinition,
        ctaType: TileAction.MyStuff,
    ): Pair<String, ContextData> {
        // The name records the action the click performs. A tile already in the watchlist produces
        // a remove event, and any other tile produces an add event.
        val (eventName, linkDetailName) = if (ctaType.isInWatchlist) {
            "remove-from-my-stuff" to "remove-from-my-stuff-mini-pdp"
        } else {
            "add-to-my-stuff" to "add-to-my-stuff-mini-pdp"
        }

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(asset = tile, rail = rail))
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$pageName:${tile.title}")
            put(AnalyticsField.SiteSection, pageName)
            put(AnalyticsField.SubSection0, pageName)
            put(AnalyticsField.PageType, pageName)
            // The link details are pipe-separated, and only the fourth slot changes with the
            // watchlist state.
            put(AnalyticsField.LinkDetails, "my-stuff|mini-details||$linkDetailName|click")
        }

        return eventName to data
    }

    private suspend fun trackPlay(
        tile: Content,
        rail: RailDefinition,
        ctaType: TileAction.Play,
    ): Pair<String, ContextData> {
        // Order matters here. A resume click is reported as resume even when the tile is sample
        // content, and only non-resume clicks are checked for sample content before falling back
        // to watch.
        val (eventName, linkDetailName) = when {
            ctaType.isResume -> "resumeClickEvent" to "resume"
            tile.isSampleContent() -> "sampleClickEvent" to "sample"
            else -> "watchClickEvent" to "watch"
        }

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(asset = tile, rail = rail))
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$pageName:${tile.title}")
            put(AnalyticsField.SiteSection, pageName)
            put(AnalyticsField.SubSection0, pageName)
            put(AnalyticsField.PageType, pageName)
            put(AnalyticsField.LinkDetails, "mini-pdp-nav|mini-details||$linkDetailName|click")
        }

        return eventName to data
    }
}
