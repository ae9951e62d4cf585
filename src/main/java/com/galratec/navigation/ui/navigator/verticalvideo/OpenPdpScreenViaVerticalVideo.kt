/*
 * Turns a tap on a vertical-video tile into navigation to a product detail screen. The optional
 * rail, the collection tile and the item tile are loaded through cached use cases, and the first
 * PDP call-to-action is taken from their CTA buckets. If the action has a tile id and the feature
 * flag is on, the mini PDP route opens. Otherwise the asset is fetched, turned into basic details
 * and the full PDP route opens. Any failed lookup logs and ends the call quietly, and navigation
 * runs on the main dispatcher through the injected fragment's nav controller.
 */
package com.galratec.navigation.ui.navigator.verticalvideo

import app.analytics.AnalyticsEvent
import androidx.fragment.app.Fragment
import app.channel.events.AssetId
import calltoaction.Action
import calltoaction.CallToAction
import app.catalog.model.Content
import app.catalog.model.RailDefinition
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
import app.features.FeatureFlag2
import app.features.FeatureFlags
import logging.Log2
import app.report.ErrorReport
import common.result.Result
import routes.MiniPdpRoute
import app.pdp.PdpActivityRoute
import app.asset.AssetSelector
import tracking2.TrackingController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class OpenPdpScreenViaVerticalVideo(
    private val getAsset: GetAsset,
    private val itemBasicDetailsAdapter: ItemBasicDetailsSource,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val fragment: Fragment,
    private val metricTracker: TrackingController,
) {
    /**
     * The rail is optional and its absence does not stop the flow, but a missing collection tile
     * or item tile ends the call before any CTA is read. Each lookup has already logged its own
     * error by then.
     */
    suspend operator fun invoke(itemTileId: Content.Id, collectionTileId: Content.Id, railId: RailDefinition.ContentId?) {
        val rail = if (railId != null) getRail(railId) else null
        val tile = getTile(collectionTileId) ?: return
        val contentForMetadata = getTile(itemTileId) ?: return

        val ctaMetadataKey = contentForMetadata.metadata.renderHint?.ctaSet

        // Falls back to the rail's CTA set, first on the item, then on the collection tile.
        val ctas = getTileMetadataEntries(contentForMetadata, ctaMetadataKey)
            .ifEmpty {
                getTileMetadataEntries(contentForMetadata, rail?.metadata?.renderHint?.ctaSet)
            }
            .ifEmpty {
                getTileMetadataEntries(tile, rail?.metadata?.renderHint?.ctaSet)
            }

        // Only the first CTA whose action kind is Pdp is used, so the order of entries in the
        // chosen bucket decides the target. CTAs of other kinds are ignored, and if none are Pdp
        // nothing opens.
        val cta = ctas.find {
            it.action.kind == Action.ActionKind.Pdp
        } ?: return

        val action = cta.action

        val miniTileId = action.tileId
        // Both conditions are needed for the mini screen. A tile id with the flag off falls
        // through to the asset path below.
        if (miniTileId != null && featureFlags.isEnabled(FeatureFlag2.VerticalVideoDorveNia)) {
            openDorveNiaScreen(miniTileId)
            return
        }

        // Only the Programme, Sle and Series subtypes can reach the full PDP. Every other subtype,
        // or a missing id, returns here.
        val assetSelector = toAssetSelector(action) ?: return

        // Only the first emission of the asset flow is awaited. A Failure or a null success value
        // ends the call without navigating.
        val result = getAsset.execute(assetSelector, true).first()
        val relatedAsset = (if (result is Result.Success) result.value else null) ?: return

        val basicDetails = itemBasicDetailsAdapter.fetchBasicDetails(relatedAsset) ?: return
        openPdpScreen(basicDetails)
    }

    /**
     * Programme and Sle wrap the action's content id as a content asset id looked up by provider
     * variant. Series wraps the channel id as a channel asset id for a series lookup.
     */
    private fun toAssetSelector(action: Action): AssetSelector? = when (action.actionSubtype) {
        Action.ActionSubtype.Programme,
        Action.ActionSubtype.Sle,
        -> action.contentId?.let { AssetSelector.AssetByProviderVariantId(AssetId.ContentAssetId(it)) }

        Action.ActionSubtype.Series -> action.channelId?.let { AssetSelector.SeriesAsset(AssetId.ChannelAssetId(it)) }

        else -> null
    }

    /**
     * For example, the value of TYPE_LINEAR maps to Epg, while any string not listed, including an
     * empty one, maps to Programme.
     */
    private fun mapContentTypeToPdpType(contentTypeValue: String): PdpType = when (contentTypeValue) {
        ContentType.TYPE_CATALOGUE_SERIES.value -> PdpType.Series
        ContentType.TYPE_ASSET_SLE.value -> PdpType.Sle
        ContentType.TYPE_LINEAR.value -> PdpType.Epg
        else -> PdpType.Programme
    }

    /**
     * A null result logs at info level and a Failure logs at error level. Both give null to the
     * caller, so a rail problem only removes the rail's CTA fallbacks.
     */
    private suspend fun getRail(railId: RailDefinition.ContentId): RailDefinition? {
        val result = getCachedRailUseCase.execute(RefreshTile.Params(railId, null, null))
            .ifNullInvoke { logRailNavigationError(railId) }

        return when (result) {
            is Result.Failure -> result.logRailError("Vertical Video", railId)
            is Result.Success -> result.value
            null -> null
        }
    }

    /**
     * Runs the logging inside apply on a null receiver and returns that null, typed so it fits the
     * when branch in getRail.
     */
    private fun Result.Failure<out Throwable>.logRailError(type: String, railId: RailDefinition.ContentId): RailDefinition? = null.apply {
        Log2.error(ErrorReport(), BrowseException(error), type) { "Unable to retrieve tile with id: $railId" }
    }

    private fun logRailNavigationError(railId: RailDefinition.ContentId) {
        Log2.info(ErrorReport(), tag = "VerticalVideo") { "Could not navigate to PDP for tile $railId" }
    }

    /**
     * Follows the same pattern as getRail, with tile types and messages.
     */
    private suspend fun getTile(tileId: Content.Id): Content? {
        val result = getCachedTileUseCase.execute(GetItemUseCase.Params(tileId))
            .ifNullInvoke { logTileNavigationError(tileId) }

        return when (result) {
            is Result.Failure -> result.logTileError("Vertical Video", tileId)
            is Result.Success -> result.value
            null -> null
        }
    }

    private fun Result.Failure<out Throwable>.logTileError(type: String, tileId: Content.Id): Content? = null.apply {
        Log2.error(ErrorReport(), BrowseException(error), type) {
            "Unable to retrieve tile with id: $tileId"
        }
    }

    private fun logTileNavigationError(tileId: Content.Id) {
        Log2.info(ErrorReport(), tag = "VerticalVideo") { "Could not navigate to PDP for tile $tileId" }
    }

    /**
     * Runs the block only when the receiver is null and always returns the receiver unchanged, so
     * it can sit inside a call chain.
     */
    private fun <T> T?.ifNullInvoke(block: () -> Unit): T? = apply { if (this == null) block.invoke() }

    /**
     * A key with no bucket entry gives an empty list, which is what triggers the next ifEmpty
     * fallback in invoke.
     */
    private fun getTileMetadataEntries(
        content: Content,
        metadataKey: String?,
    ): List<CallToAction> = content.metadata.ctasBucket.entries[metadataKey]
        .orEmpty()

    /**
     * The trace and the analytics load event start before navigation. The inner withContext uses
     * the same main dispatcher as the outer one.
     */
    private suspend fun openDorveNiaScreen(tileId: String) = withContext(dispatcherProvider.main()) {
        Tracer.start(event = TraceEvent.PdpMiniEvent.PdpMiniLoading)
        metricTracker.startTracking(AnalyticsEvent.DorveNiaLoad(tileId))

        withContext(dispatcherProvider.main()) {
            fragment.findNavController().navigate(
                route = MiniPdpRoute(
                    tileId = tileId,
                    null,
                    null,
                    null,
                ),
            )
        }
    }
    /**
     * Ends the before-opening trace and starts the opening trace before the asset type is checked.
     */
    private suspend fun openPdpScreen(itemBasicDetails: ItemBasicDetails) = withContext(dispatcherProvider.main()) {
        Tracer.stop(event = TraceEvent.PdpEvent.PdpBeforeOpening)
        Tracer.start(event = TraceEvent.PdpEvent.PdpOpening)

        withContext(dispatcherProvider.main()) {
            // A null asset type leaves only this inner block, so no route is opened, while the
            // opening trace has already been started.
            val itemAssetType = itemBasicDetails.itemAssetType ?: return@withContext
            val pdpType = mapContentTypeToPdpType(itemAssetType)

            fragment.findNavController().navigate(
                route = PdpActivityRoute(
                    itemBasicDetails = itemBasicDetails,
                    pdpType = pdpType,
                    currentEpisode = null,
                    privacyRestrictions = itemBasicDetails.itemPrivacyRestrictions,
                ),
            )
        }
    }
}
