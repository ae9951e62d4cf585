/*
 * Opens the full product details page for a tile from the mini details screen. navigateToPdp runs
 * the whole flow on the main dispatcher. It reads the cached tile and, when a rail id is given,
 * the cached rail. It then builds the basic asset details, resolves a tracking campaign, sends two
 * analytics events and navigates through openPdpScreen. A missing tile or missing details ends the
 * flow after a log; a missing or failed rail only leaves the rail context empty.
 */
package com.galratec.navigation.ui.navigator.dorvenia

import app.analytics.AnalyticsEvent
import androidx.fragment.app.Fragment
import androidx.navigation.navOptions
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.galratec.navigation.ui.navigator.common.toCampaign
import com.galratec.navigation.ui.navigator.findNavController
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RailTileLookup
import com.dortano.feature.browse.usecase.RefreshTile
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCase
import kotlinx.coroutines.withContext
import logging.Log2
import pdp.DorveNiaRoute
import app.pdp.PdpActivityRoute
import app.report.ErrorReport
import result.Result
import tracking2.TrackingController

internal class OpenPdpScreenViaDorveNia(
    private val dispatcherProvider: DispatcherProvider,
    private val getPdpAssetBasicDetailsUseCase: GetPdpAssetBasicDetailsUseCase,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val getCampaignToTrack: RailTileLookup,
    private val metricTracker: TrackingController,
    private val fragment: Fragment,
) {
    /**
     * Maps the raw content type string to a PdpType. For example, the linear type value gives Epg,
     * while any value not listed, including an empty string, falls back to Programme.
     */
    private fun resolvePdpType(contentTypeValue: String): PdpType =
        when (contentTypeValue) {
            ContentType.TYPE_CATALOGUE_SERIES.value ->
                PdpType.Series

            ContentType.TYPE_ASSET_SLE.value ->
                PdpType.Sle

            ContentType.TYPE_LINEAR.value ->
                PdpType.Epg

            else -> PdpType.Programme
        }

    private suspend fun openPdpScreen(
        model: ItemBasicDetails,
        campaign: Campaign,
    ) {
        withContext(dispatcherProvider.main()) {
            // A null asset type ends the method with no navigation and no log, even though metrics
            // have already been sent by the caller.
            val itemAssetType = model.itemAssetType ?: return@withContext
            val pdpType = resolvePdpType(itemAssetType)
            val navController = fragment.findNavController()
            // Only the details, their privacy restrictions, the campaign and the resolved type
            // come from this flow; every other route argument is passed as a fixed null, 0L or
            // false.
            navController.navigate(
                route = PdpActivityRoute(
                    null,
                    model,
                    null,
                    null,
                    0L,
                    false,
                    model.itemPrivacyRestrictions,
                    campaign,
                    pdpType,
                ),
                navOptions {
                    // Popping DorveNiaRoute inclusively removes the mini PDP from the back stack,
                    // so Back from the full PDP returns to the screen beneath it.
                    popUpTo(DorveNiaRoute::class) {
                        inclusive = true
                    }
                },
            )
        }
    }

    private fun sendTileMetrics(tile: Content) {
        // A null title is sent as an empty string, so both events always carry the same id, title
        // and type values.
        metricTracker.track(AnalyticsEvent.PdpHeroLoad(tile.id.value, tile.title ?: "", tile.type.value))
        metricTracker.track(AnalyticsEvent.PdpCollectionsLoad(tile.id.value, tile.title ?: "", tile.type.value))
    }

    suspend fun navigateToPdp(
        tileId: Content.Id,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        parentPageId: String?,
    ) {
        withContext(dispatcherProvider.main()) {
            // Both traces start before any lookup, so the cache reads and the detail building fall
            // inside the traced span.
            Tracer.start(TraceEvent.KpisEvent.KpisOpenPdp)
            Tracer.start(TraceEvent.PdpLoadEvent.PdpBeforeOpening)
            // A null result falls through as a missing tile, while a Failure logs its own error
            // and returns at once, skipping the missing-tile log below.
            val tile = when (val tileResult = getCachedTileUseCase.execute(GetItemUseCase.Params(tileId))) {
                null -> null
                is Result.Success -> tileResult.value
                is Result.Failure -> {
                    Log2.error(ErrorReport(), BrowseException(tileResult.error), "Browse") {
                        "Couldn't fetch cached tile"
                    }
                    return@withContext
                }
            }
            // Reached when the tile lookup produced no tile, so no rail, detail or campaign work
            // is done.
            if (tile == null) {
                Log2.error(ErrorReport(), tag = "Browse") { "Could not navigate to PDP for tile $tileId" }
                return@withContext
            }
            // The rail is optional context: with no rail id, an empty result or a failure,
            // navigation still goes ahead with a null rail, and a failure is only logged as a
            // warning.
            val rail = if (railId != null) {
                when (val railResult = getCachedRailUseCase.execute(RefreshTile.Params(railId, pageId))) {
                    null -> null
                    is Result.Success -> railResult.value
                    is Result.Failure -> {
                        Log2.warn(ErrorReport(), BrowseException(railResult.error), "Browse") {
                            "Couldn't fetch cached rail"
                        }
                        null
                    }
                }
            } else {
                null
            }
            val details = getPdpAssetBasicDetailsUseCase.execute(
                GetPdpAssetBasicDetailsUseCase.GetPdpAssetBasicDetailsParams(tile, rail),
            )
            // Unlike the tile failure above, this log is written without an ErrorReport.
            if (details == null) {
                Log2.error(tag = "Browse") { "Could not navigate to PDP for tile $tileId" }
                return@withContext
            }
            // Page references are built only for non-null ids, and the two lambdas let the lookup
            // turn whichever tile or rail it picks into a Campaign.
            val campaign = getCampaignToTrack.resolve(
                tile = RailTileLookup.TileRef.TileRefByValue(tile),
                rail = rail?.let { RailTileLookup.RailRef.RailRefByValue(it) },
                page = pageId?.let { RailTileLookup.PageRef.PageRefById(it) },
                parentPage = parentPageId?.let { RailTileLookup.PageRef.PageRefById(it) },
                campaignFromTile = { it.toCampaign() },
                campaignFromRail = { it.toCampaign() },
            )
            // Metrics are sent only after details and campaign are resolved, but before
            // openPdpScreen checks the asset type.
            sendTileMetrics(tile)
            openPdpScreen(details, campaign)
        }
    }
}
