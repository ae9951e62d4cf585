/*
 * Sends a page-view analytics event when a tile's mini details page loads. For each PageLoad event
 * it looks up the cached tile and then the cached rail for the event's page. It builds context
 * data from global values, from asset attributes of the item and rail, and from fixed mini-details
 * fields. A missing rail, a null lookup, a failed lookup or a null value ends handling without
 * sending anything; failures are also logged.
 */
package com.galratec.feature.dorvenia.analytics.trackers

import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import result.Result
import logging.Log2
import tile.events.TileEvent

@Instrumented
class DorveNiaLoadTracker(
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender,
) : TypedEventHandler<TileEvent.PageLoad> {

    override suspend fun handleEvent(event: TileEvent.PageLoad) {
        // Without a rail no lookup is made, because the rail is needed for the second fetch and
        // for the asset attributes.
        val rail = event.rail ?: return
        val tileId = event.tileId
        val cachedTile = getCachedTileUseCase.execute(
            parameters = GetItemUseCase.Params(tileId = tileId),
        ) ?: return
        // A Failure is logged under the Mini PDP group and stops handling; a Success holding null
        // stops it silently.
        val item: Content = when (cachedTile) {
            is Result.Failure -> {
                Log2.error(
                    ErrorReport(),
                    throwable = BrowseException(cachedTile.error),
                    group = "Mini PDP",
                ) {
                    "Couldn't fetch cached tile"
                }
                return
            }

            is Result.Success -> {
                cachedTile.value ?: return
            }
        }

        // The rail is looked up by the event's pageId as container, with the same null, failure
        // and empty-value handling as the tile.
        val cachedRailResult = getCachedRailWithoutTiles.fetch(rail = rail, containerId = event.pageId) ?: return
        val cachedRail: RailDefinition = when (cachedRailResult) {
            is Result.Failure -> {
                Log2.error(
                    ErrorReport(),
                    throwable = BrowseException(cachedRailResult.error),
                    group = "Mini PDP",
                ) {
                    "Couldn't fetch cached rail"
                }
                return
            }

            is Result.Success -> {
                cachedRailResult.value ?: return
            }
        }

        // For example, identifier "app" and title "Dune" give "app:mini-details:Dune".
        val pageName = "${analyticsInfoProvider.getIdentifier()}:mini-details:${item.title}"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(
                browseAnalyticsAssetAttributesProvider.getAssetAttributes(
                    item,
                    cachedRail,
                ),
            )
            // The four fixed fields are put after the global values and asset attributes.
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "mini-details")
            put(AnalyticsField.SubSection0, "mini-details")
            put(AnalyticsField.PageType, "mini-details")
        }

        // The page name doubles as the event name passed to the sender.
        applicationFrameworkTrackers.sendEvent(pageName, data)
    }
}
