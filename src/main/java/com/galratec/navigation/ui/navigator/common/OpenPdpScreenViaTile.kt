package com.galratec.navigation.ui.navigator.common

import analytics.Metric
import androidx.fragment.app.Fragment
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import catalog.Rail
import app.catalog.model.RenderHint
import catalog.isNumberedRail
import com.galratec.navigation.ui.navigator.findNavController
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import com.dortano.feature.browse.usecase.RailTileLookup
import com.dortano.legacy.collectionadapter.usecase.GetPdpAssetBasicDetailsUseCase
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.withContext
import logcontext.LogContext
import logging.Log2
import pdp.PdpNavigationAction
import result.Result
import tiles.isSpecialRail
import tracking2.TrackingController

class OpenPdpScreenViaTile(
    private val openPdpActivity: OpenPdpActivity,
    private val dispatcherProvider: DispatcherProvider,
    private val getPdpAssetBasicDetailsUseCase: GetPdpAssetBasicDetailsUseCase,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val featureFlags: FeatureFlags,
    private val getCampaignToTrack: RailTileLookup,
    private val fragment: Fragment,
    private val metricTracker: TrackingController,
) {

    suspend fun openPdpScreenForTile(
        tileId: String,
        railId: Rail.Id? = null,
        pageId: String? = null,
        parentPageId: String? = null,
    ) {
        // When no parent page is given, the current page stands in as the parent, so campaign
        // lookup and navigation always see a parent page if a page id is known.
        openPdpScreen(tileId, railId, pageId, parentPageId ?: pageId)
    }

    suspend fun openPdpScreen(
        tileId: String,
        railId: Rail.Id?,
        pageId: String?,
        parentPageId: String? = null,
        isDorveNiaAllowed: Boolean = false,
    ) {
        withContext(dispatcherProvider.io()) {
            val tile = when (val result = getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileId)))) {
                is Result.Success -> result.value
                is Result.Failure -> {
                    Log2.error(LogContext(), BrowseException(result.error), "Browse") { "Couldn't fetch cached tile" }
                    return@withContext
                }
                // A null result means no cached tile; it falls through to the same early return as
                // a missing tile, but is logged at info level rather than as an error.
                null -> null
            }

            if (tile == null) {
                Log2.i(LogContext(), tag = "Browse") { "Could not navigate to PDP for tile ${Content.Id(tileId)}" }
                return@withContext
            }

            val rail = railId?.let {
                when (val result = getCachedRailWithoutTiles.fetch(it, pageId)) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        Log2.w(LogContext(), BrowseException(result.error), "Browse") { "Couldn't fetch cached rail" }
                        null
                    }
                    null -> null
                }
            }

            // The mini PDP needs all four conditions: a collection rail, the DorveNia flag, the
            // caller's permission and an eligible tile. Otherwise the full PDP path runs, which
            // can still abort if no asset details are found.
            if (
                (rail is CollectionRail) &&
                featureFlags[FeatureFlag2.DorveNia] &&
                isDorveNiaAllowed &&
                tile.isDorveNiaEligible(
                    rail = rail,
                    hasTop10RailEnabled = featureFlags[FeatureFlag2.Top10Rail],
                )
            ) {
                navigateToDorveNia(tileId, railId, pageId, parentPageId)
            } else {
                val details = getPdpAssetBasicDetailsUseCase.execute(GetPdpAssetBasicDetailsUseCase.Params(tile, rail))

                if (details == null) {
                    Log2.e(tag = "Browse") { "Could not navigate to PDP for tile ${Content.Id(tileId)}" }
                    return@withContext
                }

                // Hero and collections load metrics are stopped only after asset details are
                // resolved, so an aborted navigation leaves them running.
                tile.trackTileEvents()
                // Campaign resolution tries the tile, the rail, the page and then the parent page;
                // the two lambdas turn whichever tile or rail is picked into a campaign.
                val campaign = getCampaignToTrack.resolve(
                    RailTileLookup.TileRef.ByValue(tile),
                    rail?.let { RailTileLookup.RailRef.ByValue(it) },
                    pageId?.let { RailTileLookup.PageRef.ById(pageId) },
                    parentPageId?.let { RailTileLookup.PageRef.ById(parentPageId) },
                    { tile -> tile.toCampaign() },
                    { rail -> rail.toCampaign() },
                )
                openPdpActivity(details, campaign)
            }
        }
    }

    private suspend fun navigateToDorveNia(tileId: String, railId: Rail.Id?, pageId: String?, parentPageId: String?) {
        // Navigation and the navigation controller must be used on the main thread, while the
        // surrounding lookup runs on the IO dispatcher.
        withContext(dispatcherProvider.main()) {
            Tracer.trace(TraceEvent.Pdp.Mini.Loading)
            metricTracker.stopTracking(Metric.DorveNiaLoad(mediaId = tileId))
            fragment.findNavController().navigate(
                directions = PdpNavigationAction(
                    mediaId = tileId,
                    railId = railId?.value,
                    pageId = pageId,
                    parentPageId = parentPageId,
                ),
            )
        }
    }

    // Numbered (top 10) rails and highlight/showcase templates always open the full PDP.
    private fun Content.isDorveNiaEligible(rail: CollectionRail, hasTop10RailEnabled: Boolean): Boolean {
        // A rail with no render hint never qualifies for the mini PDP, so the full PDP opens
        // instead.
        val renderHint = rail.metadata.renderHint ?: return false
        return isSpecialRail() && !(hasTop10RailEnabled && rail.isNumberedRail()) &&
            renderHint.template != RenderHint.Template.Highlight &&
            renderHint.template != RenderHint.Template.Showcase
    }

    private fun Content.trackTileEvents() {
        // A missing title is sent as an empty string so the metric always has a value.
        metricTracker.stopTracking(Metric.PdpHeroLoad(slug, title.orEmpty(), type.value))
        metricTracker.stopTracking(Metric.PdpCollectionsLoad(slug, title.orEmpty(), type.value))
    }
}
