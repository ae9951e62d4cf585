/*
 * Turns a content tile, and optionally its rail, into a navigation target, then opens either a
 * DorveNia route or a PDP route from the held fragment. The invoke operator loads the rail and the
 * tile. It picks a call-to-action set by falling back from the tile's set to the rail's set and
 * then to a fixed key, and it takes the first action of kind Pdp. When that action has a tileId
 * and the flag is on, it opens DorveNia. Otherwise it builds an asset selector, fetches the asset
 * and its basic details, and opens the PDP. Tracing and analytics run on the default dispatcher,
 * and navigation switches to the main dispatcher.
 */
package com.galratec.navigation.ui.navigator.zentabex

import app.pdp.DorveNiaRoute
import app.pdp.PdpActivityRoute
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsEvent
import com.galratec.core.asset.usecase.GetAsset
import com.galratec.navigation.ui.navigator.findNavController
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RefreshTile
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource
import logging.Log
import app.report.ErrorReport
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import m00.Action
import m00.CallToAction
import app.channel.events.AssetId
import app.asset.AssetSelector
import common.result.Result
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import tracking2.TrackingController

/**
 * Navigation always goes through this fragment's nav controller, so an instance can only navigate
 * from the fragment it was built with.
 */
class OpenPdpScreenViaZentaBex(
    private val getAsset: GetAsset,
    private val itemBasicDetailsAdapter: ItemBasicDetailsSource,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val fragment: Fragment,
    private val metricTracker: TrackingController,
) {

    suspend operator fun invoke(
        itemTileId: Content.Id,
        railId: RailDefinition.Id?,
    ) {
        // A failed rail lookup does not stop the flow; it only leaves the rail's CTA set as null.
        val rail = railId?.let { getRail(it) }
        // Without a tile there is nothing to pick actions from, so the call ends here without
        // navigating.
        val tile = getTile(itemTileId) ?: return

        val tileCtaSet = tile.metadata.renderHint?.ctaSet
        val railCtaSet = rail?.metadata?.renderHint?.ctaSet

        // Use the tile's CTA set, else the rail's, else the default vertical view set
        var ctas = ctasFor(tile, tileCtaSet)
        // A present but empty list counts the same as a missing key. For example, if the tile's
        // set and the rail's set both yield empty lists, the lookup falls through to
        // "verticalView".
        if (ctas.isEmpty()) {
            ctas = ctasFor(tile, railCtaSet)
        }
        // Only the first action of kind Pdp is used. If the chosen set has none, nothing opens.
        val cta =
            (if (ctas.isEmpty()) ctasFor(tile, "verticalView") else ctas)
                .firstOrNull { it.action.kind == Action.ActionKind.Pdp }
                ?: return

        // The DorveNia route takes precedence and skips the asset and details lookups entirely.
        if (cta.action.tileId != null && featureFlags.isEnabled(FeatureFlag2.ZentaBexDorveNia)) {
            openDorveNiaScreen(cta.action.tileId!!)
            return
        }

        val assetSelector = assetSelector(cta.action) ?: return
        // Only the first emission of the flow is used. A Failure and a null emission both end the
        // call.
        val asset =
            when (val result = getAsset.execute(assetSelector, true).first()) {
                is Result.Success -> result.value
                is Result.Failure -> null
                null -> null
            } ?: return
        val model = itemBasicDetailsAdapter.fetchBasicDetails(asset) ?: return

        openPdpScreen(
            model = model,
        )
    }

    /**
     * Programme and Sle actions are keyed by contentId, and Series actions by channelId. A missing
     * id or any other subtype gives null, which stops invoke.
     */
    private fun assetSelector(action: Action): AssetSelector? =
        when (action.subtype) {
            Action.ActionSubtype.Programme, Action.ActionSubtype.Sle ->
                action.contentId?.let { contentId ->
                    AssetSelector.AssetByProviderVariantId(AssetId.ContentAssetId(contentId))
                }

            Action.ActionSubtype.Series ->
                action.channelId?.let { channelId ->
                    AssetSelector.SeriesAsset(AssetId.ChannelAssetId(channelId))
                }

            else -> null
        }

    /**
     * Any string that matches none of the three types falls back to PdpType.Programme. For
     * example, an unrecognised asset type opens as a Programme PDP.
     */
    private fun toPdpType(value: String): PdpType =
        when (value) {
            ContentType.TYPE_CATALOGUE_SERIES.value -> PdpType.Series
            ContentType.TYPE_ASSET_SLE.value -> PdpType.Sle
            ContentType.TYPE_LINEAR.value -> PdpType.Epg
            else -> PdpType.Programme
        }

    /**
     * A null result from the use case logs a warning and returns null. A Failure result is wrapped
     * in BrowseException, logged as an error, and also returns null.
     */
    private suspend fun getRail(railId: RailDefinition.Id): RailDefinition? {
        val rail =
            getCachedRailUseCase.execute(RefreshTile.Params(railId, null, null))
                .orLog {
                    Log.w(ErrorReport(), tag = "ZentaBex") { "Could not navigate to PDP for tile $railId" }
                }
                ?: return null
        return when (rail) {
            is Result.Success -> {
                rail.value
            }
            is Result.Failure -> {
                Log.error(ErrorReport(), BrowseException(rail.error), "Vertical Feed") {
                    "Unable to retrieve tile with id: $railId"
                }
                null
            }
        }
    }

    /**
     * Follows the same null and Failure handling as getRail, but against the tile use case.
     */
    private suspend fun getTile(tileId: Content.Id): Content? {
        val tile =
            getCachedTileUseCase.execute(GetItemUseCase.Params(tileId))
                .orLog {
                    Log.w(ErrorReport(), tag = "ZentaBex") { "Could not navigate to PDP for tile $tileId" }
                }
                ?: return null
        return when (tile) {
            is Result.Success -> {
                tile.value
            }
            is Result.Failure -> {
                Log.error(ErrorReport(), BrowseException(tile.error), "Vertical Feed") {
                    "Unable to retrieve tile with id: $tileId"
                }
                null
            }
        }
    }

    // Runs the block when the receiver is null and passes the receiver through
    private fun <T> T.orLog(block: () -> Unit): T {
        if (this == null) {
            block()
        }
        return this
    }

    private fun ctasFor(
        tile: Content,
        key: String?,
    ): List<CallToAction> {
        // The lookup never returns null. A null key or an absent key both give an empty list,
        // which feeds the fallback chain in invoke.
        return tile.metadata.ctas.byCtaSet[key] ?: emptyList()
    }

    /**
     * The loading trace and the analytics event run on the default dispatcher. The route is pushed
     * on the main dispatcher.
     */
    private suspend fun openDorveNiaScreen(tileId: String) {
        withContext(dispatcherProvider.default()) {
            Tracer.begin(TraceEvent.DorveNia.Loading)
            metricTracker.track(AnalyticsEvent.DorveNiaLoad(tileId))

            withContext(dispatcherProvider.main()) {
                fragment.findNavController().navigate(DorveNiaRoute(tileId, null, null, null))
            }
        }
    }

    private suspend fun openPdpScreen(model: ItemBasicDetails) {
        withContext(dispatcherProvider.default()) {
            // The BeforeOpening trace is closed and the Opening trace begins before the switch to
            // the main dispatcher.
            Tracer.finish(TraceEvent.Pdp.BeforeOpening)
            Tracer.begin(TraceEvent.Pdp.Opening)
            withContext(dispatcherProvider.main()) {
                // When itemAssetType is null, no navigation happens, even though the traces above
                // have already changed.
                model.itemAssetType?.let { assetType ->
                    val pdpType = toPdpType(assetType)
                    fragment.findNavController().navigate(
                        PdpActivityRoute(
                            itemBasicDetails = model,
                            privacyRestrictions = model.itemPrivacyRestrictions,
                            trackingData = null,
                            pdpType = pdpType,
                        ),
                    )
                }
            }
        }
    }
}
