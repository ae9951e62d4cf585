/*
 * Turns each tile stage event (start, complete or end) into one analytics action. `handleEvent`
 * first loads the cached tile, then the cached rail definition, and stops silently at any missing
 * value. It logs and stops when a load fails. It then maps the stage to an event name, a
 * link-details suffix and an optional duration. Finally it builds context data from global values,
 * asset attributes and fixed mini-details fields before sending it.
 */
package com.galratec.feature.dorvenia.analytics.trackers

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import tile.events.TileEvent
import logging.Log2
import app.report.ErrorReport
import result.Result
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own beyond the injected providers, so each event is handled independently.
 */
internal class DorveNiaTrailerTracker(
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender,
) : TypedEventHandler<TileEvent.TileStage> {
    override suspend fun handleEvent(event: TileEvent.TileStage) {
        // Events without a rail are dropped before any lookup runs.
        val rail = event.rail ?: return
        val tileId = event.tileId
        // A null result or a null success value ends handling without logging; only a `Failure` is
        // logged.
        val tile = when (val tileResult = getCachedTileUseCase.execute(GetItemUseCase.Params(tileId, null)) ?: return) {
            is Result.Success -> {
                tileResult.value ?: return
            }
            is Result.Failure -> {
                // The log message is supplied as a function reference to the helper below.
                Log2.error(
                    ErrorReport(),
                    error = BrowseException(error = tileResult.error),
                    tag = "Mini PDP",
                    provideMessage = ::cachedTileErrorMessage,
                )
                return
            }
        }
        val pageId = event.pageId
        // The rail is fetched only after the tile loaded, so a missing tile never triggers a rail
        // fetch.
        val railDefinition = when (val railResult = getCachedRailWithoutTiles.fetch(rail = rail, pageId = pageId) ?: return) {
            is Result.Success -> {
                railResult.value ?: return
            }
            is Result.Failure -> {
                Log2.error(
                    ErrorReport(),
                    error = BrowseException(error = railResult.error),
                    tag = "Mini PDP",
                    provideMessage = ::cachedRailErrorMessage,
                )
                return
            }
        }

        // These three `when` expressions have no `else`, so a new stage type must be added to each
        // of them.
        val detailsEvent = when (event) {
            is TileEvent.TileStage.Start -> "start"
            is TileEvent.TileStage.Complete -> "complete"
            is TileEvent.TileStage.End -> "end"
        }

        // A start stage carries no duration, so the play-duration field is left out for it.
        val playDuration: Long? = when (event) {
            is TileEvent.TileStage.Complete -> event.duration
            is TileEvent.TileStage.End -> event.duration
            is TileEvent.TileStage.Start -> null
        }

        val eventType = when (event) {
            is TileEvent.TileStage.Complete -> "dorveNiaAutoPlayComplete"
            is TileEvent.TileStage.End -> "dorveNiaAutoPlayEnd"
            is TileEvent.TileStage.Start -> "dorveNiaAutoPlayStart"
        }

        // Global context values are added first, then the asset attributes for this tile and rail,
        // then the fixed fields below.
        val data = buildContextData {
            addValues(
                applicationAnalyticsGlobalValuesProvider.collectContextValues(),
            )
            addData(
                browseAnalyticsAssetAttributesProvider.getAssetAttributes(
                    tile = tile,
                    rail = railDefinition,
                ),
            )

            // For example, identifier "home" and title "Film" give "home:mini-details:Film".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:mini-details:${tile.title}")
            put(AnalyticsField.SiteSection, "mini-details")
            put(AnalyticsField.SubSection0, "mini-details")
            put(AnalyticsField.SubSection1, tile.title)
            put(AnalyticsField.PageType, "mini-details")
            // The stage name ends the value, for example
            // "player|player||mini-pdp-auto-play|complete".
            put(
                AnalyticsField.LinkDetails,
                "player|player||mini-pdp-auto-play|$detailsEvent",
            )
            // Milliseconds are truncated to whole seconds, so 2999 becomes 2.
            playDuration?.let { duration ->
                put(
                    AnalyticsField.PlayDuration,
                    TimeUnit.MILLISECONDS.toSeconds(
                        duration,
                    ),
                )
            }
        }

        // Exactly one action is sent per event that reaches this point.
        applicationFrameworkTrackers.sendAction(
            eventName = eventType,
            data = data,
        )
    }

    /**
     * The tile and rail error messages are used only by the failure branches above.
     */
    private fun cachedTileErrorMessage() = "Couldn't fetch cached tile"

    private fun cachedRailErrorMessage() = "Couldn't fetch cached rail"
}
