/*
 * Works out where a tapped search result should navigate. resolveDestination loads the cached
 * content for the tapped item, and the metadata of its rail when a rail id is given. It first
 * tries to derive an action type from the content's CTA sets, using the tile and rail render
 * hints, and lets the destination factory decide when one is found. Otherwise it branches on the
 * content type. Entitlement checks against content segments choose between player and paywall, and
 * single live events and EPG items add checks on broadcast status, time window, feature flags and
 * tile style. A failed content lookup is logged and ends in a null destination.
 */
package com.dortano.feature.search.ui.screens.search

import app.catalog.model.BroadcastStatus
import app.catalog.model.Branding
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection
import app.catalog.model.Content
import app.catalog.model.Epg
import app.catalog.model.Episode
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import logging.Log
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.TileStyle
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import com.dortano.feature.ctasets.findCtaSet
import com.dortano.feature.ctasets.toActionType
import com.dortano.feature.search.usecase.RecentSearchSource
import app.tiles3.Availability
import app.tiles3.TileModel
import collections.cta.CtasRenderHint
import app.cta.CallToAction
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import common.result.Result
import java.time.Clock
import java.time.Duration
import java.time.Instant

@Instrumented
internal class SearchTileClickHandlerImpl(
    private val clock: Clock,
    private val getCachedTileUseCase: GetItemUseCase,
    private val checkContentSegments: CheckContentSegmentsUseCase,
    private val featureFlags: FeatureFlags,
    private val getLiveChannelTile: FetchServiceUseCase,
    private val ctaClickHandler: SearchDestinationFactory,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val getSleContentExperienceFeaturesUseCase: RecentSearchSource,
) : SearchDestinationResolver {

    /**
     * Items carrying a service key are looked up as live channels and never reach the id-based
     * lookup. Every other item is fetched by its id. A null result from the use case returns null
     * without logging, while a Failure is logged and also returns null.
     */
    private suspend fun getCachedTile(
        tileModel: TrackableItem
    ): Content? {
        if (tileModel is ServiceKeyHolder) {
            val tile = getLiveChannelTile.fetch(
                FetchServiceUseCase.FetchKey.ServiceKey(tileModel.serviceKey)
            )
            return ensureChannel(tile, tileModel.serviceKey)
        }

        val cachedTile = getCachedTileUseCase.execute(
            GetItemUseCase.Params(Content.Id(tileModel.id.value)),
        )

        return when (cachedTile) {
            null -> null
            is Result.Success -> cachedTile.value
            is Result.Failure -> {
                Log.error(ErrorReport(), BrowseException(cachedTile.error), "Search") {
                    getCachedTileErrorMessage(tileModel)
                }
                null
            }
        }
    }

    private fun getCachedTileErrorMessage(tile: TrackableItem): String {
        return "Couldn't fetch cached tile ${tile.id}"
    }

    /**
     * Null segments are passed to the use case as an empty list. The use case alone decides
     * whether an empty list counts as a match.
     */
    private suspend fun matchesContentSegments(
        contentSegments: List<String>?
    ): Boolean {
        return checkContentSegments(contentSegments ?: emptyList())
    }

    /**
     * Counts as live only when the selected format's offer stage is Live. A null anywhere in the
     * chain yields null, which is never equal to Live, so the result is false.
     */
    private fun isLiveTile(
        tile: SingleLiveEvent
    ): Boolean {
        val sleStatus = tile.formats
            ?.selectFormat()
            ?.availability
            ?.offerStage

        return sleStatus == BroadcastStatus.Live
    }

    /**
     * A missing start falls back to EPOCH and a missing duration to zero, and the range includes
     * both ends. Example: a start of 10:00 with a duration of 1h is available from 10:00 through
     * 11:00 inclusive. With both values missing, the result is true only at the epoch instant.
     */
    private fun isAvailableNow(
        tile: SingleLiveEvent,
    ): Boolean {
        val startTime = tile.displayStartTime ?: Instant.EPOCH
        val endTime = startTime.plus(tile.duration ?: Duration.ZERO)

        return Instant.now(clock) in startTime..endTime
    }

    private suspend fun navigateToSingleLiveEvent(
        tile: SingleLiveEvent,
        railId: String?,
    ): SearchDestination {
        // Only the first entry returned for the slug sets the style. An empty list passes an empty
        // string to TileStyle.fromValue.
        val features =
            getSleContentExperienceFeaturesUseCase.getRailSearchTerms(tile.slug.orEmpty())

        val tileStyle = TileStyle.fromValue(features.firstOrNull() ?: "")

        // An event that is not live or is outside its window goes to the PDP before any
        // entitlement check, so unentitled users can still open its details.
        if (!isLiveTile(tile) || !isAvailableNow(tile)) {
            return SearchDestination.PdpDestination(tile = tile, railId = railId)
        }

        // Entitlement is checked before the Velletix style, so an unentitled user gets the
        // paywall whatever the style.
        if (!matchesContentSegments(tile.contentSegments)) {
            return SearchDestination.PaywallDestination(tile, tile.contentSegments, null, null)
        }

        // The Velletix destination needs both the Velletix tile style and the enabled Velletix
        // flag. Failing either one sends an entitled user straight to the player.
        return if (
            tileStyle == TileStyle.Velletix &&
            featureFlags.isEnabled(FeatureFlag.Velletix)
        ) {
            if (matchesContentSegments(tile.contentSegments)) {
                val velleTixContentId = RailDefinition.ContentId.of(tile.id.value)
                // The destination is built from the provider variant id and tile id, and its rail
                // id is always null, even when the caller passed one.
                SearchDestination.VelletixLiveDestination(
                    providerVariantId = tile.providerVariantId,
                    railId = null,
                    tileId = tile.id,
                )
            } else {
                SearchDestination.PlayerDestination(tile = tile)
            }
        } else {
            SearchDestination.PlayerDestination(tile = tile)
        }
    }

    /**
     * The PDP is chosen only when the flag is on and the UI model is a programme tile model whose
     * availability is present and not Live. A non-programme model or a null availability falls
     * through to the channels page.
     */
    private fun buildEpgDestination(
        tile: Epg,
        railId: String?,
        tileUiModel: TileModel,
    ): SearchDestination {
        return if (
            featureFlags.isEnabled(FeatureFlag.EpgAssetLinearPdp) &&
            (tileUiModel as? TileModel.ProgrammeTileModel)?.availability?.let { it !is Availability.Live } == true
        ) {
            SearchDestination.PdpDestination(tile = tile, railId = railId)
        } else {
            // Default destination for Epg tiles is the channels page.
            SearchDestination.ChannelsDestination(serviceKey = tile.serviceKey)
        }
    }

    /**
     * The channel is logged when it is missing but returned unchanged, so a null still reaches
     * resolveDestination and yields no destination.
     */
    private fun ensureChannel(
        channel: Content?,
        serviceKey: String
    ): Content? {
        if (channel == null) {
            Log.error(ErrorReport(), Exception("No channel for the serviceKey=$serviceKey"), "Search") {
                getChannelErrorMessage()
            }
        }
        return channel
    }

    private fun getChannelErrorMessage(): String {
        return "Couldn't fetch channel in memory"
    }

    override suspend fun resolveDestination(tileUiModel: TrackableItem, railId: String?): SearchDestination? {
        val tile = getCachedTile(tileUiModel)
        // Without cached content there is nothing to route to, so the caller gets null.
        if (tile == null) return null

        // The rail is fetched only when a rail id is present. A null or Failure result is dropped
        // silently, leaving the rail hint built from null values.
        val rail = railId?.let {
            when (val result = getCachedRailWithoutTiles.fetch(RailDefinition.ContentId.of(it), null)) {
                null -> null
                is Result.Success -> result.value
                is Result.Failure -> null
            }
        }

        // CTA sets are keyed by set name, and the render hints below choose which key applies.
        val ctas = tile.metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>()
        // Both hints are always built, even when their render hints are null, so findCtaSet always
        // receives two hint objects.
        val tileRenderHint = tile.metadata.renderHint.let {
            CtasRenderHint(
                ctaSetKey = it?.ctaSet,
                contextMenuKey = it?.contextMenuCtaSet
            )
        }
        val railRenderHint = rail?.metadata?.renderHint.let {
            CtasRenderHint(
                ctaSetKey = it?.ctaSet,
                contextMenuKey = it?.contextMenuCtaSet
            )
        }
        // The third argument is always null here.
        val ctaSet = ctas.findCtaSet(tileRenderHint, railRenderHint, null)
        val actionType = ctaSet?.toActionType()

        // A resolvable CTA decides the destination on its own, even when it yields none.
        if (actionType != null) {
            return ctaClickHandler.createDestination(actionType, tile, railId)
        }

        // Reached only when no CTA set produced an action type.
        return when (tile) {
            is Programme,
            is Series -> SearchDestination.PdpDestination(tile = tile, railId = railId)

            is Collection -> {
                // Autoplay must be explicitly true. A null render hint or a false or null autoplay
                // opens the collection detail instead.
                if (tile.metadata.renderHint?.autoplay == true) {
                    SearchDestination.PlaylistDestination(id = tile.id.value)
                } else {
                    SearchDestination.CollectionDetailDestination(collectionId = tile.id.value)
                }
            }

            is Episode -> {
                // An entitled user plays the episode. Anyone else gets the paywall, carrying the
                // episode's segments and two null arguments.
                if (matchesContentSegments(tile.contentSegments)) {
                    SearchDestination.PlayerDestination(tile = tile)
                } else {
                    SearchDestination.PaywallDestination(tile, tile.contentSegments, null, null)
                }
            }

            is ShortForm -> {
                // Short-form items follow the same entitlement rule as episodes.
                if (matchesContentSegments(tile.contentSegments)) {
                    SearchDestination.PlayerDestination(tile = tile)
                } else {
                    SearchDestination.PaywallDestination(tile, tile.contentSegments, null, null)
                }
            }

            is SingleLiveEvent -> navigateToSingleLiveEvent(tile, railId)
            is Branding -> SearchDestination.ChannelsDestination(serviceKey = tile.serviceKey)
            is Epg -> buildEpgDestination(tile, railId, tileUiModel as TileModel)
            is CatalogueLink -> {
                // A catalogue link without a node id has nowhere to go, so it resolves to null and
                // the tap leads to no navigation.
                val groupId = tile.linkInfo?.nodeId
                if (groupId != null) {
                    SearchDestination.GroupDetailDestination(pageId = groupId.value)
                } else {
                    null
                }
            }
        }
    }
}
