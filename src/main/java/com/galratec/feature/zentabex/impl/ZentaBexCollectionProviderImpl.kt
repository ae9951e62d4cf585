/*
 * Builds the vertical-feed collection: it reads a widget to learn which rail to show, expands that
 * rail into content tiles, and turns each tile into a feed item whose CTAs reflect My Stuff
 * membership. get opens a lazy loader and a channel flow, and fetchCollections runs inside that
 * flow. fetchCollections reads a fallback image URL from config and takes the first widget
 * emission. It then chains getRail into tileFlow, and each resulting collection is sent downstream
 * wrapped in Result. A missing widget or a failing rail is emitted as Result.Failure instead of
 * ending the returned flow with an exception.
 */
package com.galratec.feature.zentabex.impl

import feed.AssetCampaign
import app.feed.CollectionProvider
import app.feed.Id
import app.feed.ZentaBexCollection
import app.provider.Provider2
import app.report.ErrorReport
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Image
import app.catalog.model.RailDefinition
import catalog.images
import catalog.imagesByArea
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.LazyLoad
import com.dortano.core.lazyload.LazyLoader
import com.dortano.core.lazyload.mapValues
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.feature.browse.BrowseLayout
import com.dortano.feature.browse.usecase.RailExpansionUseCase
import com.dortano.feature.mystuff.usecase.GetMyStuffUuidsUseCase
import result.Result
import datastore.FetchMode
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.channelFlow
import logging.Log2
import calltoaction.Action
import calltoaction.Action.ActionKind
import calltoaction.CallToAction
import calltoaction.CallToAction.ItemType
import widget.PlayerStateSnapshot

internal class ZentaBexCollectionProviderImpl(
    private val getRailUseCase: RailExpansionUseCase,
    private val configs: Provider2,
    private val widgetStore: WidgetStore2<PlayerStateSnapshot, AssetCampaign>,
    private val getAllMyStuffUuids: GetMyStuffUuidsUseCase,
    private val lazyLoad: LazyLoad<Content>,
    private val sorter: ZentaBexSorter,
) : CollectionProvider {

    /**
     * Always forces a fresh fetch, and distinctUntilChanged drops repeated equal values from the
     * mapped result.
     */
    private fun fetchZentaBexWidget(): Flow<AssetCampaign?> = widgetStore
        .read(
            mode = FetchMode.FreshFetch(),
            referrerAtom = "/mobile-vertical-feed",
        )
        .map { it.a() }
        .distinctUntilChanged()

    /**
     * Expands the rail in grid layout with both optional parameters null. Results that are not a
     * CollectionRail are silently dropped by the filter below.
     */
    private fun getRail(railId: RailDefinition.ContentId): Flow<CollectionRail> =
        getRailUseCase(
            RailExpansionUseCase.RailExpansionParams(
                railId,
                null,
                null,
                BrowseLayout.Grid,
            ),
        )
            .map { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        val throwable = result.error
                        Log2.error(ErrorReport(), throwable) { "ZentaBex failed to fetch rail $railId" }
                        // Rethrowing ends this flow with the error, and the catch in
                        // fetchCollections turns it into a Result.Failure.
                        throw throwable
                    }
                }
            }
            .filterIsInstance<CollectionRail>()
            .map { rail ->
                if (rail.tiles.isEmpty()) {
                    Log2.warn(ErrorReport()) { "ZentaBex rail ${railId.value} has no items" }
                    // An empty rail is treated as an error, so tileFlow never builds a collection
                    // with no items.
                    throw IllegalStateException("Rail ${railId.value} has no items")
                } else {
                    rail
                }
            }

    private fun toZentaBexItem(
        tile: Content,
        fallbackImageUrl: String,
        myStuffUuids: List<String>,
    ): ZentaBexCollection.FeedItem {
        // When there is no render hint, or it has no ctaSet, the "verticalView" CTA section is
        // used.
        val sectionKey = tile.metadata.renderHint?.ctaSet
            ?: "verticalView"
        // A section key missing from the map gives an empty CTA list rather than null.
        val ctas = tile.metadata.ctaConfig.ctaMap[sectionKey]
            .orEmpty()
            .map { cta ->
                when (cta.itemType) {
                    // Only inclusion toggles whose action kind is Watchlist are rewritten; other
                    // inclusion toggles fall through unchanged.
                    ItemType.InclusionToggle if cta.action.kind == ActionKind.Watchlist -> {
                        addOrRemoveMyStuff(cta, myStuffUuids)
                    }

                    ItemType.Info -> {
                        cta.copy(isInfo = false)
                    }

                    else -> cta
                }
            }

        // Each image falls back through two sources and ends at an empty string, so the item
        // always gets non-null URLs.
        return ZentaBexCollection.FeedItem(
            id = Id(tile.slug),
            title = tile.title.orEmpty(),
            images = ZentaBexCollection.FeedItem.ItemImages(
                placeholderImage = tile.imagesByArea[Image.Area.VerticalVideoPlaceholder]?.url
                    ?: tile.images[Image.Type.Scene34]?.url
                    ?: "",
                metadataImage = tile.imagesByArea[Image.Area.VerticalVideoMetadata]?.url
                    ?: tile.imagesByArea[Image.Area.ParentThumbnail]?.url
                    ?: "",
                fallbackImageUrl = fallbackImageUrl,
            ),
            ctas = ctas,
        )
    }

    /**
     * Converts every tile while keeping the lazy-list structure, so paging behaviour is carried
     * over to the feed items.
     */
    private fun mapToLazyItems(
        items: LazyItemList<Content>,
        fallbackImageUrl: String,
        myStuffUuids: List<String>,
    ): LazyItemList<ZentaBexCollection.FeedItem> = items.mapValues { tile ->
        toZentaBexItem(tile, fallbackImageUrl, myStuffUuids)
    }

    // Watchlist toggles offer removal when the item is already in My Stuff, otherwise addition.
    private fun addOrRemoveMyStuff(cta: CallToAction, uuids: List<String>): CallToAction {
        val action = cta.action
        // For example, with uuids ["a", "b"], an action id of "b" becomes Remove and "c" becomes
        // Add.
        return cta.copy(
            action = action.copy(
                subtype = if (uuids.contains(action.id)) Action.Subtype.Remove else Action.Subtype.Add,
            ),
        )
    }

    /**
     * Emits a rebuilt collection each time the My Stuff uuids change. Lists are compared as sets,
     * so a reordered list or added duplicates do not trigger a rebuild. Tiles are re-sorted on
     * every emission, nulls from the sorter are dropped, and a fresh paged snapshot is taken.
     */
    private fun tileFlow(
        rail: CollectionRail,
        lazyLoader: LazyLoader<Content>,
        fallbackImageUrl: String,
    ): Flow<ZentaBexCollection> = getAllMyStuffUuids()
        .distinctUntilChanged { old, new -> old.toSet() == new.toSet() }
        .map { myStuffUuids ->
            val tiles = sorter.processAndSort(rail.tiles)
                .filterNotNull()
                .let { items ->
                    mapToLazyItems(lazyLoader.pagedSnapshot(items), fallbackImageUrl, myStuffUuids)
                }
            ZentaBexCollection(
                id = Id(rail.id.value),
                atomId = Id(rail.atomId),
                items = tiles,
            )
        }

    private suspend fun ProducerScope<Result<ZentaBexCollection, Throwable>>.fetchCollections(
        lazyLoader: LazyLoader<Content>,
    ) {
        val fallbackImageUrl = configs.get().getConfig().getKey()

        val widget = fetchZentaBexWidget().first()

        // A missing widget sends a single failure, and the channel flow then completes without
        // trying any rail.
        if (widget == null) {
            send(Result.Failure(Throwable("ZentaBex widget not found")))
            return
        }

        // The catch sits before flatMapLatest, so it only converts errors from getRail, and the
        // flow completes after sending that failure. collectLatest cancels a pending send when a
        // newer distinct feed arrives.
        getRail(RailDefinition.ContentId.create(widget.id))
            .catch { throwable ->
                send(Result.Failure(throwable))
            }
            .flatMapLatest { rail -> tileFlow(rail, lazyLoader, fallbackImageUrl) }
            .distinctUntilChanged()
            .collectLatest { feed -> send(Result.Success(feed)) }
    }

    /**
     * Each collection gets its own lazy loader, and it is shared by every snapshot that tileFlow
     * builds.
     */
    override fun get(): Flow<Result<ZentaBexCollection, Throwable>> =
        lazyLoad.withLoader { lazyLoader ->
            channelFlow {
                fetchCollections(lazyLoader)
            }
        }
}
