/*
 * Turns a tile click in the browse screens into a BrowseRoute, or into null when nothing should
 * open. Each click first loads the tile's content: channel tiles are fetched by service key, and
 * all others come from the item cache, where a live event near its end may be refreshed within a
 * time limit. A CTA set resolved from the tile, rail and page render hints takes precedence and
 * hands the click to the TileFactory. Otherwise an ordered chain of checks on the rail template,
 * the tile model and the content type picks the destination. Feature flags, the config provider
 * and a fresh subscription lookup then choose between player, paywall, PDP, billing and other
 * routes.
 */
package com.dortano.feature.browse.ui

import provider.Provider
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionMeta.Template2
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.tracing.TraceEvent.KpisEvent
import com.dortano.core.tracing.TraceEvent.PdpLoadEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.account.usecase.GetFreshUserSubscriptionUseCase
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.ScheduleVariant
import com.dortano.feature.browse.analytics.games.GameEvent
import com.dortano.feature.browse.analytics.games.GamesTracker
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.TileEnricher
import com.dortano.feature.browse.usecase.TileExpiryCheckUseCase
import com.dortano.feature.ctasets.findCtaSet
import com.dortano.feature.ctasets.toActionType
import com.dortano.player.usecase.GetDeviceIdUseCase
import collections.cta.CtasRenderHint
import app.catalog.model.Branding
import app.catalog.model.BroadcastStatus
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection2 as Collection
import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.LinkType
import app.catalog.model.Schedule
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import domain.segmentIds
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.collections.group.GroupUiModel
import kotlinx.coroutines.withTimeoutOrNull
import logging.Log
import app.catalog2.OfferStage
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.report.ErrorReport
import app.rail.mapping.toDomainId
import app.profile2.SubscriptionStatus
import app.tiles3.Availability
import app.cta.CallToAction
import app.tiles3.LiveScheduleTileUiModel
import app.tiles3.ServiceKeyHolder
import app.tiles3.TileModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * Holds no mutable state of its own, so concurrent clicks share only the injected collaborators.
 * The clock is used only for the live-event refresh window, and configs supplies timeouts, channel
 * order and billing links.
 */
internal class TileClickHandlerImpl(
    private val clock: Clock,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getLiveChannelTile: FetchServiceUseCase,
    private val getFreshUserSubscriptionUseCase: GetFreshUserSubscriptionUseCase,
    private val isSamePartnerPurchaseBilledUseCase: IsSamePartnerPurchaseBilledUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val checkSingleLiveEventPlayableUseCase: TileExpiryCheckUseCase,
    private val refreshTileUseCase: TileEnricher,
    private val ctaClickHandler: TileFactory,
    private val featureFlags: FeatureFlags,
    private val configs: Provider,
    private val analytics: AnalyticsListener,
    private val gamesInternalTracker: GamesTracker,
) : TileInteractionHandler {

    /**
     * Forwards to handleTileContextAction, taking the page id and both page-level CTA keys from
     * the group's id and page render hint. The viewport position is passed through unchanged for
     * the Vertical template branch.
     */
    override suspend fun handleTileSelection(
        tileModel: TrackableItem,
        collectionModel: CollectionItemUiModel,
        groupModel: GroupUiModel,
        viewportPosition: ViewportPosition
    ): BrowseRoute? {
        return handleTileContextAction(
            tileModel = tileModel,
            collectionModel = collectionModel,
            pageId = groupModel?.id?.value,
            pageRenderHintCtaKey = groupModel?.pageRenderHint?.ctaSet,
            pageRenderHintContextMenuKey = groupModel?.pageRenderHint?.contextMenuCtaSet,
            viewportPosition = viewportPosition,
        )
    }

    /**
     * Returns null when the tile content can't be loaded, when a Game link has no uri, or when a
     * catalogue link has no group id. Every other path yields a route.
     */
    override suspend fun handleTileContextAction(
        tileModel: TrackableItem,
        collectionModel: CollectionItemUiModel,
        pageId: String?,
        pageRenderHintCtaKey: String?,
        pageRenderHintContextMenuKey: String?,
        viewportPosition: ViewportPosition
    ): BrowseRoute? {
        // Start Tracing PDP
        Tracer.start(
            event = PdpLoadEvent.BeforeOpening,
        )
        // Both trace events start before the tile lookup, so the traced time includes the cache or
        // channel fetch and any live-event refresh.
        Tracer.start(
            event = KpisEvent.OpenPdp,
        )

        // When getCachedTile yields null, the let block never runs and the whole method returns
        // null. In that case neither the CTA handling nor the routing chain is reached.
        return getCachedTile(tileModel, collectionModel.id.value)?.let { item ->
            val railId = collectionModel.id.value

            // The tile's overlay CTA sets become a map keyed by nullable set name. findCtaSet
            // receives the keys from three levels: the item's render hint, the rail's render hint
            // and the page keys passed in.
            val ctaSet = item.metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>().findCtaSet(
                tileCtaSetKey = CtasRenderHint(
                    ctaSetKey = item.metadata.renderHint?.ctaSet,
                    contextMenuKey = item.metadata.renderHint?.contextMenuCtaSet
                ),
                railCtaSetKey = CtasRenderHint(
                    ctaSetKey = collectionModel.renderHint?.ctaSet,
                    contextMenuKey = collectionModel.renderHint?.contextMenuCtaSet
                ),
                pageCtaSetKey = CtasRenderHint(
                    ctaSetKey = pageRenderHintCtaKey,
                    contextMenuKey = pageRenderHintContextMenuKey
                )

            )

            // A resolved CTA action returns straight out of handleTileContextAction through this
            // non-local return, skipping the whole when below. The service key is only forwarded
            // when the item is a Branding.
            ctaSet?.toActionType()?.let { action ->
                return ctaClickHandler.createTile(
                    type = action,
                    tileId = item.id.value,
                    railId = railId,
                    pageId = pageId,
                    sponsor = collectionModel.sponsor,
                    serviceKey = (item as? Branding)?.serviceKey,
                    velletixParams = item.toVelletixParamsFromItem(configs),
                )
            }

            // The order of the branches matters: the first matching condition wins. The Vertical
            // template and service-keyed tiles take priority over the item's own type.
            val primaryRoute = when {
                // A Vertical rail opens the vertical video feed for the whole rail. Its starting
                // index is the tile's vertical viewport position, whatever the item's type.
                collectionModel.template == Template2.Vertical -> {
                    BrowseRoute.VerticalVideo(
                        railAtomId = RailDefinition.AtomId(collectionModel.atomId.value),
                        pageId = pageId?.let(ContentItem::Id),
                        tileIndex = viewportPosition.vertical.position,
                    )
                }

                // Matches the channel path in getCachedTile: the tile model's own service key is
                // routed to the channel screen, even though the content was fetched by that same
                // key.
                tileModel is ServiceKeyHolder -> createServiceDestination(
                    serviceKey = tileModel.serviceKey,
                    pageId = pageId,
                    railId = collectionModel.id.value
                )

                // Can return null, for example for a Game link without a uri. That null becomes
                // the result of the click.
                item is CatalogueLink -> resolveCatalogueLinkDestination(
                    tile = item,
                    railId = railId,
                    parentPageId = pageId,
                    collectionModel = collectionModel
                )

                item is Collection -> resolveCollectionTileDestination(
                    tile = item,
                    railId = collectionModel.id.value,
                    pageId = pageId,
                    tileModel = tileModel,
                    collectionModel = collectionModel
                )

                // A SingleLiveEvent takes this branch only when its selected format is at the Live
                // stage. Otherwise it falls through to the later checks and, unless the tile model
                // is a TileModel, lands on the PDP.
                item is SingleLiveEvent &&
                        item.formats?.selectFormat()?.eventStage == BroadcastStatus.Live -> createLiveDestination(
                    tile = item,
                    railId = collectionModel.id.value,
                    pageId = pageId
                )

                item is ShortForm -> handleShortFormOrEpisode(
                    tile = item,
                    railId = collectionModel.id.value,
                    pageId = pageId
                )

                // ShortForm and Episode share one handler because both take the same permission,
                // flag and subscription checks.
                item is Episode -> handleShortFormOrEpisode(
                    tile = item,
                    railId = collectionModel.id.value,
                    pageId = pageId
                )

                // Reached only by content that matched none of the types above, when the click
                // came from an EPG-style TileModel.
                tileModel is TileModel -> resolveEpgDestination(tileModel, item, railId, pageId)

                else -> createTileIdDestination(
                    tileId = item.id.value,
                    railId = collectionModel.id.value,
                    pageId = pageId
                )
            }

            // Only reached when no CTA action applied; the CTA path has already returned.
            primaryRoute
        }
    }

    /**
     * Channel tiles skip the refresh step. Cached tiles go through refreshTileWithTimeout only
     * when the use case returned a Right. A Left is logged with the rail id and mapped to null,
     * and so is a missing result.
     */
    private suspend fun getCachedTile(tileModel: TrackableItem, railId: String): Content? = when (tileModel) {
        is ServiceKeyHolder -> {
            val tile = getLiveChannelTile.fetch(
                FetchServiceUseCase.FetchKey.ServiceKey(tileModel.serviceKey)
            )
            // Keeps a null channel as null after logging it, so the caller's let short-circuits.
            tile.requireChannelTile(tileModel.serviceKey, railId)
        }

        else -> getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileModel.id.value)))
            ?.let { result ->
                result.fold(
                    ifRight = { tile ->
                        tile
                    },
                    ifLeft = { error ->
                        Log.error(
                            ErrorReport(),
                            BrowseException(error),
                            "Browse",
                        ) { "Couldn't fetch cached tile railId=$railId" }
                        null
                    }
                )
            }?.let { refreshTileWithTimeout(it) }
    }

    private fun resolveCollectionTileDestination(
        tile: Collection,
        railId: String,
        pageId: String?,
        tileModel: TrackableItem,
        collectionModel: CollectionItemUiModel
    ): BrowseRoute {
        // A collection rendered with the Highlight template opens as a playlist. This is checked
        // before the schedule and default collection routes.
        if (tile.metadata.renderHint?.template == RenderHint.Template2.Highlight) {
            return BrowseRoute.Playlist(
                playlistAtomId = RailDefinition.AtomId(tile.atomId.value),
                tileId = tile.id,
                railId = railId.toDomainId(),
                pageId = pageId?.let(ContentItem::Id),
            )
        }

        // Needs both the live schedule tile model and the WelraRo flag. The start and end become
        // epoch milliseconds, and both are null when the collection has no scheduleInfo.
        if (tileModel is LiveScheduleTileUiModel && featureFlags.isEnabled(FeatureFlag.WelraRo)) {
            return BrowseRoute.WelraRo(
                scheduleId = Schedule.Id(tile.atomId.value),
                scheduleStart = tile.scheduleInfo?.start?.toEpochMilli(),
                scheduleEnd = tile.scheduleInfo?.end?.toEpochMilli(),
                title = tile.title
            )
        }
        // The connected icon is shown only when the parent rail uses the Grid template.
        return BrowseRoute.CollectionDetail(
            collectionId = RailDefinition.AtomId(tile.atomId.value),
            pageId = pageId?.let(ContentItem::Id),
            tileId = tile.id,
            parentCollectionId = railId.toDomainId(),
            showConnectedIcon = isGridCollection(collectionModel),
        )
    }

    private fun resolveEpgDestination(
        tileModel: TileModel,
        tile: Content,
        railId: String,
        pageId: String?
    ): BrowseRoute? {
        // Despite its name this holds the availability itself. It is non-null only for a
        // ProgrammeTileModel whose availability is not Live.
        val isNonLiveProgramme = tileModel
            .let { it as? TileModel.ProgrammeTileModel }
            ?.availability
            ?.takeIf { it !is Availability.Live }

        return when {
            // With the flag off, every EPG tile goes to the channel. With it on, only non-live
            // programmes open their own PDP. For example, a programme tile with Live availability
            // gives null here and so routes to Channels.
            !featureFlags.isEnabled(FeatureFlag.EpgAssetLinearPdp) || isNonLiveProgramme == null ->
                createServiceDestination(tileModel.serviceKey, pageId, railId)

            else ->
                createTileIdDestination(tile.id.value, railId, pageId)
        }
    }

    /**
     * Returns the tile unchanged unless the flag is on and the event is currently Live. Even then,
     * a refresh happens only after the refresh window has opened.
     */
    private suspend fun refreshTileWithTimeout(tile: Content): Content {
        val refreshEpgEnabled = featureFlags.isEnabled(FeatureFlag.SleLiveOvertimePlayback)

        if (refreshEpgEnabled && tile is SingleLiveEvent && tile.formats?.selectFormat()?.eventStage == BroadcastStatus.Live) {
            // A missing start time becomes EPOCH, which puts the computed end far in the past, so
            // the refresh window counts as open.
            val sleStartTime = tile.startTimeEpoch ?: Instant.EPOCH
            val sleEndTime = sleStartTime + (tile.duration ?: Duration.ZERO)
            // The window opens one cooldown before the scheduled end. With a 20:00 start, a 2 h
            // duration and a 15 min cooldown, the end is 22:00, so clicks after 21:45 trigger a
            // refresh.
            val isNowInsideRefreshWindow =
                Instant.now(clock) > sleEndTime - tile.metadata.refreshPolicy.cooldown

            if (isNowInsideRefreshWindow) {
                val refreshTimeoutMillis = configs.get().refreshTimeoutMillis
                // Falls back to the unrefreshed tile both when the timeout elapses (null from
                // withTimeoutOrNull) and when enrich returns a failed Result.
                return withTimeoutOrNull(refreshTimeoutMillis) {
                    refreshTileUseCase.enrich(tile)
                }?.getOrNull() ?: tile
            }
        }

        return tile
    }

    private fun createDefaultDestination(
        tile: Content,
        railId: String,
        pageId: String?
    ): BrowseRoute = when {
        tile.metadata.hasContentPermissions ->
            BrowseRoute.Player(
                tileId = tile.id,
                railId = railId.toDomainId(),
                pageId = pageId?.let(ContentItem::Id),
                providerVariantId = null,
                showTrailer = false,
            )

        else -> BrowseRoute.Paywall(
            tileId = tile.id,
            requiredContentSegments = tile.segmentIds(),
            requiredAccountSegments = null,
            serviceKey = null,
        )
    }

    /**
     * The rail id is nullable here, so callers without a rail still get a channel route.
     */
    private fun createServiceDestination(
        serviceKey: String,
        pageId: String?,
        railId: String?
    ) = BrowseRoute.Channels(serviceKey, pageId?.let(ContentItem::Id), railId?.toDomainId())

    private fun createTileIdDestination(
        tileId: String,
        railId: String,
        pageId: String?
    ) = BrowseRoute.Pdp(Content.Id(tileId), railId.toDomainId(), pageId?.let(ContentItem::Id))

    /**
     * The checks run in a fixed order: content permission first, then the LightweightPortfolio
     * flag, and only then a network subscription lookup. Entitled users therefore never trigger
     * the subscription call.
     */
    private suspend fun handleShortFormOrEpisode(
        tile: Content,
        railId: String,
        pageId: String?
    ): BrowseRoute = when {
        tile.metadata.hasContentPermissions ->
            BrowseRoute.Player(
                tileId = tile.id,
                railId = railId.toDomainId(),
                pageId = pageId?.let(ContentItem::Id),
                providerVariantId = null,
                showTrailer = false,
            )

        !featureFlags.isEnabled(FeatureFlag.LightweightPortfolio) ->
            BrowseRoute.Paywall(
                tileId = tile.id,
                requiredContentSegments = tile.segmentIds(),
                requiredAccountSegments = null,
                serviceKey = null,
            )

        else -> {
            // The device id is fetched first because the fresh subscription call is keyed by it.
            val deviceId = getDeviceIdUseCase()
            // A failed subscription fetch becomes a null status, which leads to the Paywall below.
            val subscriptionStatus =
                getFreshUserSubscriptionUseCase.execute(deviceId)
                    .getOrNull()
                    ?.status

            when {
                // An on-hold subscription billed by the same partner goes to that partner's
                // billing page, taken from the account links config.
                subscriptionStatus == SubscriptionStatus.OnHold &&
                        isSamePartnerPurchaseBilledUseCase() ->
                    BrowseRoute.FixBillingPage(configs.get().account.links.partnerBilling)

                // Any other on-hold subscription goes to My Account instead of the paywall.
                subscriptionStatus == SubscriptionStatus.OnHold -> BrowseRoute.MyAccount

                else -> BrowseRoute.Paywall(
                    tileId = tile.id,
                    requiredContentSegments = tile.segmentIds(),
                    requiredAccountSegments = null,
                    serviceKey = null,
                )
            }
        }
    }

    private fun createLiveDestination(
        tile: SingleLiveEvent,
        railId: String,
        pageId: String?
    ): BrowseRoute {
        // The playable check runs before the Velletix and player branches, and only an explicit
        // false sends the user to the PDP. A missing start time or duration falls back to EPOCH or
        // ZERO rather than skipping the check.
        val isPlayable = checkSingleLiveEventPlayableUseCase.invoke(
            TileExpiryCheckUseCase.Params(
                tile = tile,
                startTime = tile.startTimeEpoch ?: Instant.EPOCH,
                duration = tile.duration ?: Duration.ZERO,
                sleStage = tile.formats?.selectFormat()?.eventStage?.name.orEmpty()
                    .uppercase()
                    .let {
                        OfferStage.fromValue(it).toString()
                    }

            )
        )
        // The provider variant ids are ordered by the configured channel order, and the first one
        // is taken. An empty list gives an empty string. For example, with the order [A, B] and
        // the ids [X, B], the sorted list is [B, X] and B is used.
        val scheduleVariant = tile.getProviderVariantId().sortedWith(
            IndexComparator(
                configs.get().getChannelOrder()
            )
        ).getOrElse(0) { "" }.let {
            ScheduleVariant.fromValue(it)
        }

        return when {
            isPlayable == false ->
                BrowseRoute.Pdp(
                    tileId = tile.id,
                    railId = railId.toDomainId(),
                    pageId = pageId?.let(ContentItem::Id),
                )

            // Velletix requires the variant, the flag and a playable tile. Otherwise a playable
            // tile falls back to the regular player.
            scheduleVariant == ScheduleVariant.Velletix &&
                    featureFlags.isEnabled(FeatureFlag.Velletix) &&
                    tile.metadata.hasContentPermissions ->
                BrowseRoute.VelletixLive(
                    providerVariantId = tile.providerVariantId,
                    tileId = tile.id,
                    railId = railId.toDomainId(),
                    pageId = pageId?.let(ContentItem::Id),
                )

            // Reached when the tile is playable, or not known to be unplayable, and is not a
            // qualifying Velletix variant.
            tile.metadata.hasContentPermissions ->
                BrowseRoute.Player(
                    tileId = tile.id,
                    railId = railId.toDomainId(),
                    pageId = pageId?.let(ContentItem::Id),
                    providerVariantId = null,
                    showTrailer = false,
                )

            else ->
                BrowseRoute.Paywall(
                    tileId = tile.id,
                    requiredContentSegments = tile.contentSegments,
                    requiredAccountSegments = null,
                    serviceKey = null,
                )
        }
    }

    /**
     * Logs an error when no channel was found and never throws. The receiver, null or not, is
     * returned as is.
     */
    private fun Content?.requireChannelTile(
        serviceKey: String,
        railId: String
    ): Content? {
        if (this == null) {
            Log.error(
                ErrorReport(),
                Exception("No channel for the serviceKey=$serviceKey and railId=$railId"),
                "Browse",
            ) { "Couldn't fetch channel in memory" }
        }
        return this
    }

    /**
     * The link types are checked in order: LiveImage, Game, GameV2, and then the group link. Any
     * other link type without a group id yields null.
     */
    private suspend fun resolveCatalogueLinkDestination(
        tile: CatalogueLink,
        railId: String,
        parentPageId: String?,
        collectionModel: CollectionItemUiModel,
    ): BrowseRoute? {
        if (tile.linkId == LinkType.LiveImage) {
            return BrowseRoute.LiveImage(tileId = tile.id)
        }

        if (tile.linkId == LinkType.Game) {
            // A Game link without a uri sends a GameError analytics event, logs an empty uri for
            // the tile and ends the click with null. A missing title becomes an empty name.
            val linkId = tile.uri ?: run {
                analytics.onEvent(GameEvent.GameError(tile.id, parentPageId?.let(ContentItem::Id)))
                gamesInternalTracker.logEmptyTileUri(tileId = tile.id.value)
                return null
            }
            return BrowseRoute.Game(
                name = tile.title ?: "",
                url = linkId,
                pageId = parentPageId?.let(ContentItem::Id),
                tileId = tile.id,
                contentExperienceFeatures = null,
            )
        }

        if (tile.linkId == LinkType.GameV2) {
            // GameV2 follows the same rules as Game and produces the same Game route.
            val linkId = tile.uri ?: run {
                analytics.onEvent(GameEvent.GameError(tile.id, parentPageId?.let(ContentItem::Id)))
                gamesInternalTracker.logEmptyTileUri(tileId = tile.id.value)
                return null
            }
            return BrowseRoute.Game(
                name = tile.title ?: "",
                url = linkId,
                pageId = parentPageId?.let(ContentItem::Id),
                tileId = tile.id,
                contentExperienceFeatures = null,
            )
        }

        // Only a link with a group id opens the group detail. Otherwise the slug is logged at info
        // level and null is returned, so the click opens nothing.
        return tile.linkInfo?.groupId?.let { groupId ->
            BrowseRoute.GroupDetail(
                groupId = groupId,
                parentPageId = parentPageId?.let(ContentItem::Id),
                tileId = tile.id,
                parentCollectionId = railId.toDomainId(),
                showConnectedIcon = isGridCollection(collectionModel),
            )
        } ?: tile.also {
            Log.info(
                ErrorReport(),
                tag = "Browse",
            ) { "CatalogueLink(${it.slug}) without LinkInfo.groupId" }
        }.let { null }
    }

    /**
     * Used for the connected icon on both CollectionDetail and GroupDetail.
     */
    private fun isGridCollection(collectionModel: CollectionItemUiModel) =
        collectionModel.template == Template2.Grid

    // Orders values by their position in the list, unknown values last
    private class IndexComparator(
        private val list: List<String>
    ) : Comparator<String> {
        /**
         * indexOf returns -1 for values not in the list, and that is mapped to Int.MAX_VALUE so
         * those values sort last. Two unknown values compare equal, and sortedWith is stable, so
         * they keep their original order.
         */
        override fun compare(first: String, second: String): Int {
            val firstIndex = list.indexOf(first).takeIf { it >= 0 } ?: Int.MAX_VALUE
            val secondIndex = list.indexOf(second).takeIf { it >= 0 }
            return firstIndex.compareTo(secondIndex ?: Int.MAX_VALUE)
        }
    }
}
