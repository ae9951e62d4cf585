/*
 * Sends a tapped tile either to a mini PDP destination through the fragment's navigation
 * controller or to the full PDP activity. openPdpScreenForTile fills in the parent page and
 * delegates to openPdpScreen. openPdpScreen reads the cached tile and, when a rail id is given,
 * the cached rail, all on the IO dispatcher. A missing or failed tile stops the whole flow, while
 * a failed rail just becomes null. The mini route switches to the main dispatcher for tracing and
 * navigation. The full route needs asset details, records tile analytics, resolves a campaign and
 * then calls openPdpActivity.
 */
package com.galratec.navigation.ui.navigator.common

import app.analytics.AnalyticsEvent
import androidx.fragment.app.Fragment
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.pdp.DorveNiaRoute
import app.catalog.model.RenderHint
import app.catalog.model.isNumberedRail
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
import app.report.ErrorReport
import logging.Log2
import common.result.Result
import tiles.isSpecialRail
import tracking2.TrackingController

/**
 * Holds only constructor-injected collaborators and no mutable state, so each call depends solely
 * on its arguments and what the use cases return.
 */
internal class OpenPdpScreenViaTile(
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
        railId: RailDefinition.ContentId? = null,
        pageId: String? = null,
        parentPageId: String? = null,
    ) {
        // With no parent given, the page stands in as its own parent: pageId "home" and a null
        // parent pass "home" twice. isDorveNiaAllowed keeps its default of false, so calls through
        // this entry never take the mini route.
        openPdpScreen(tileId, railId, pageId, parentPageId ?: pageId)
    }

    suspend fun openPdpScreen(
        tileId: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        parentPageId: String? = null,
        isDorveNiaAllowed: Boolean = false,
    ) {
        // Every early return below leaves only this block, so nothing is tracked or opened after a
        // failed or empty lookup.
        withContext(dispatcherProvider.io()) {
            val tile = when (val result = getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileId)))) {
                is Result.Success -> result.value
                is Result.Failure -> {
                    Log2.error(ErrorReport(), BrowseException(result.error), "Browse") { "Couldn't fetch cached tile" }
                    return@withContext
                }
                // A null result is treated as "no tile" and is logged at info level below, unlike
                // a Failure, which is logged as an error.
                null -> null
            }

            if (tile == null) {
                Log2.i(ErrorReport(), tag = "Browse") { "Could not navigate to PDP for tile ${Content.Id(tileId)}" }
                return@withContext
            }

            // A rail lookup failure is only a warning. The null rail rules out the mini route and
            // means no rail reference is passed to the campaign lookup.
            val rail = railId?.let {
                when (val result = getCachedRailWithoutTiles.fetch(it, pageId)) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        Log2.w(ErrorReport(), BrowseException(result.error), "Browse") { "Couldn't fetch cached rail" }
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
                featureFlags.isEnabled(FeatureFlag2.DorveNia) &&
                isDorveNiaAllowed &&
                tile.isDorveNiaEligible(
                    rail = rail,
                    hasTop10RailEnabled = featureFlags.isEnabled(FeatureFlag2.Top10Rail),
                )
            ) {
                navigateToDorveNia(tileId, railId, pageId, parentPageId)
            } else {
                // The tile and the possibly null rail are passed on. A null result aborts before
                // any analytics are recorded.
                val details = getPdpAssetBasicDetailsUseCase.execute(GetPdpAssetBasicDetailsUseCase.Params(tile, rail))

                if (details == null) {
                    Log2.e("Browse") { "Could not navigate to PDP for tile ${Content.Id(tileId)}" }
                    return@withContext
                }

                tile.trackTileEvents()
                // Page references are wrapped only when their ids are present. The two lambdas
                // convert whichever tile or rail the lookup settles on into a campaign.
                val campaign = getCampaignToTrack.invoke(
                    RailTileLookup.TileRef.ByValue(tile),
                    rail?.let { RailTileLookup.RailRef.ByValue(it) },
                    pageId?.let { RailTileLookup.PageRef.ById(ContentItem.Id(pageId)) },
                    parentPageId?.let { RailTileLookup.PageRef.ById(ContentItem.Id(parentPageId)) },
                    { tile -> tile.toCampaign() },
                    { rail -> rail.toCampaign() },
                )
                // openPdpActivity is invoked as a function object and is still called on the IO
                // dispatcher.
                openPdpActivity(details, campaign)
            }
        }
    }

    private suspend fun navigateToDorveNia(tileId: String, railId: RailDefinition.ContentId?, pageId: String?, parentPageId: String?) {
        // Tracing, tracking and navigation run on the main dispatcher. When this block returns,
        // the caller resumes in its own IO context.
        withContext(dispatcherProvider.main()) {
            Tracer.start(TraceEvent.PdpMiniEvent.LoadingDorveNia)
            metricTracker.startTracking(AnalyticsEvent.DorveNiaLoad(assetId = tileId))
            fragment.findNavController().navigate(
                DorveNiaRoute(
                    tileId = tileId,
                    railId = railId?.value,
                    pageId = pageId,
                    parentPageId = parentPageId,
                ),
            )
        }
    }

    // Numbered (top 10) rails and highlight/showcase templates always open the full PDP.
    private fun Content.isDorveNiaEligible(rail: CollectionRail, hasTop10RailEnabled: Boolean): Boolean {
        // A rail without a render hint is never eligible. For example, a special tile on a
        // numbered rail is eligible only while the Top10Rail flag is off, and only if the template
        // is neither Highlight nor Showcase.
        val renderHint = rail.metadata.renderHint ?: return false
        return isSpecialRail() && !(hasTop10RailEnabled && rail.isNumberedRail) &&
            renderHint.template != RenderHint.Template2.Highlight &&
            renderHint.template != RenderHint.Template2.Showcase
    }

    private fun Content.trackTileEvents() {
        // Both events share the tile's id, title (empty when null) and type. They fire only on the
        // full PDP route, just before the campaign lookup.
        metricTracker.startTracking(AnalyticsEvent.PdpHeroLoad(id.value, title.orEmpty(), type.value))
        metricTracker.startTracking(AnalyticsEvent.PdpCollectionsLoad(id.value, title.orEmpty(), type.value))
    }
}
