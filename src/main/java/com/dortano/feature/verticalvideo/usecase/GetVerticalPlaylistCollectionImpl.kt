/*
 * Turns a vertical video playlist id into a stream of vertical collections. invoke loads the
 * playlist rail's tiles through getCollections and removes seen marks for tiles that have left the
 * playlist. flatMapRailItems then expands every tile into its own rail with railAndTiles and
 * combines the results into one map from tile to rail and items, which is converted inside the
 * lazyLoad scope. Because flatMapLatest is used, a new tile list cancels the expansions started
 * for the previous one. mergeInnerItemsWithCollections follows the same combine pattern for lists
 * of WatchVerticalRailItemDto.
 */
package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.LazyLoad
import com.dortano.core.lazyload.LazyLoader
import com.dortano.feature.browse.model.Collection
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import com.dortano.feature.browse.model.PlaybackType
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import com.dortano.feature.browse.usecase.ExpandTileUseCase
import com.dortano.feature.browse.usecase.PlaylistTileUseCase
import com.dortano.feature.browse.usecase.RailExpansionUseCase
import com.dortano.feature.browse.usecase.RailsFlowUseCase
import com.dortano.feature.mystuff.usecase.GetMyStuffUuidsUseCase
import com.dortano.ui.labels.ResourceNameResolver
import config.Provider
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import logging.Log
import collection3.CollectionSource
import collection3.VerticalCollection
import app.report.ErrorReport
import common.result.Result
import com.dortano.core.lazyload.emptyItemList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flowOf
import app.catalog.model.WatchVerticalRailItemDto

@Suppress("TooManyFunctions", "LongParameterList")
/**
 * Fetches and converts the vertical video playlist collection with the given id.
 */
class GetVerticalPlaylistCollectionImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val getRailUseCase: RailExpansionUseCase,
    private val getFreshRail: ExpandTileUseCase,
    private val lazyLoad: LazyLoad<Content>,
    private val configs: Provider,
    private val featureFlags: FeatureFlags,
    private val resourceIdentifierToLabelKeyResolver: ResourceNameResolver,
    private val getAllVerticalVideoPlaylistSeenMark: RailsFlowUseCase,
    private val deleteVerticalVideoSeenMark: PlaylistTileUseCase,
    private val getAllMyStuffUuids: GetMyStuffUuidsUseCase,
) : CollectionSource {

    /**
     * The list follows the set's iteration order.
     */
    private fun <T> Set<LazyItem<T>>.toLazyItemList(lazyLoader: LazyLoader<T>): LazyItemList<T> =
        lazyLoader.pagedSnapshot(list = toList())

    // Removes seen marks of this playlist whose tiles are no longer part of the given items.
    private suspend fun deleteMarkersFromNonExistentItems(items: LazyItemList<Content>, playlistId: String) {
        // An empty list returns here, so every seen mark of the playlist is kept when the rail has
        // no tiles, rather than all of them being deleted.
        if (items.isEmpty()) return
        // deletedItems holds every seen mark of this playlist, not only those to delete; toList
        // waits for the seen-mark flow to complete.
        val deletedItems = getAllVerticalVideoPlaylistSeenMark().toList().filter { it.playlistId == playlistId }
        val itemKeys = items.map { it.key }
        deletedItems.forEach {
            // The raw tileId is matched against the item keys, while the deletion call passes the
            // normalized id; a mark whose tile is missing from the keys is deleted for this
            // playlist only.
            if (!itemKeys.contains(it.tileId)) {
                deleteVerticalVideoSeenMark(playlistId, Content.Id.normalize(it.tileId))
            }
        }
    }

    /**
     * Only CollectionRail results pass, each yielding its railItems; any other rail type is
     * dropped without an emission.
     */
    private fun getCollections(railId: RailDefinition.Id): Flow<LazyItemList<Content>> =
        getRailUseCase(RailExpansionUseCase.RailExpansionParams(railId, null, null))
            .map { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        Log.error(ErrorReport(), result.error, message = { "Failed to load rail $railId" })
                        // Rethrowing after logging fails this flow, so invoke's flow ends with the
                        // error instead of emitting.
                        throw result.error
                    }
                }
            }
            .filterIsInstance<CollectionRail>()
            .map { rail -> rail.railItems }

    private fun railAndTiles(
        id: RailDefinition.Id,
        pageId: String,
        tileId: String,
        forceFreshData: Boolean,
    ): Flow<Pair<RailDefinition, LazyItemList<Content>>> = channelFlow {
        // A failure is rethrown without logging and ends the flow; flatMapRailItems always passes
        // false for forceFreshData.
        getRailUseCase(RailExpansionUseCase.RailExpansionParams(id, pageId, tileId, forceFreshData)).collect { result ->
            when (result) {
                is Result.Failure -> throw (result.error)
                is Result.Success -> {
                    val railItems = result.value.railItems.convert(
                        pageId = pageId,
                        tileId = tileId,
                        featureFlags = featureFlags,
                        configs = configs,
                        dispatcherProvider = dispatcherProvider,
                    )
                    send(result.value to railItems)
                }
            }
        }
    }

    /**
     * True only for a loaded Collection whose render hint has the LiveStory sub-template and whose
     * state is not Unknown; a non-Collection value or a missing render hint gives false.
     */
    fun LazyItem.LoadedItem<Content>.isLiveStory() =
        (value as? Collection)?.let {
            it.metadata.renderHint?.subTemplate == RenderHint.SubTemplate.LiveStory && it.state != PlaybackType.Unknown
        } ?: false

    /**
     * Each tile key serves as rail id, page id and tile id. combine emits only once every tile's
     * rail has emitted, then again on any later change; an empty tile list gives no flows to
     * combine and emits no map. Equal tile items collapse to one map entry, the later one winning.
     */
    private fun flatMapRailItems(railFlow: Flow<LazyItemList<Content>>): Flow<Map<LazyItem<Content>, Pair<RailDefinition, LazyItemList<Content>>>> =
        railFlow.flatMapLatest { tileItems ->
            combine(
                tileItems.map { tileItem ->
                    railAndTiles(
                        id = RailDefinition.Id(tileItem.key),
                        pageId = tileItem.key,
                        tileId = tileItem.key,
                        forceFreshData = false,
                    ).map {
                        tileItem to it
                    }
                },
            ) { pairs -> pairs.toMap() }
        }

    /**
     * Only a loaded item is transformed, keeping its key and expiration; loading and error items
     * pass through as they are.
     */
    private fun <T> LazyItem<out Content>.mapLoadedItem(block: (Content) -> T): LazyItem<T> =
        when (this) {
            is LazyItem.ErrorItem -> this
            is LazyItem.LoadedItem -> LazyItem.LoadedItem(
                key = key,
                value = block(value),
                expiration = expiration,
            )
            is LazyItem.LoadingItem -> this
        }

    /**
     * collectLatest forwards each converted map; a newer one cancels a send still waiting on the
     * channel.
     */
    override fun invoke(id: String): Flow<Result<LazyItemList<VerticalCollection>?, Throwable>> = channelFlow {
        lazyLoad.run {
            // onEach prunes stale seen marks for every new tile list before that list reaches
            // flatMapRailItems.
            flatMapRailItems(
                getCollections(RailDefinition.Id(id))
                    .onEach { items -> deleteMarkersFromNonExistentItems(items, id) },
            ).map { tileData ->
                tileData.toVerticalCollections(
                    pageId = id,
                    labelKeyResolver = resourceIdentifierToLabelKeyResolver,
                )
            }
        }.collectLatest { send(it) }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun mergeInnerItemsWithCollections(
        playlistItems: Flow<LazyItemList<WatchVerticalRailItemDto>>,
    ): Flow<Map<LazyItem<WatchVerticalRailItemDto>, Pair<RailDefinition?, LazyItemList<WatchVerticalRailItemDto>>>> {
        // As in flatMapRailItems, a new item list cancels the loads started for the previous one.
        return playlistItems.flatMapLatest {
            // Loading and error items become a flow that emits once, so they never hold back
            // combine.
            val flows = it.map { item ->
                when (item) {
                    // Items that are not loaded yet get no collection and an empty item list
                    is LazyItem.LoadingItem, is LazyItem.ErrorItem ->
                        flowOf(item to (null to emptyItemList()))
                    is LazyItem.LoadedItem -> {
                        val content = item.value
                        // The playlist id is built from the item's atom id; the item's slug and
                        // its collectionFor result go with it to loadItem.
                        val playlistId = RailDefinition.ContentId.create(content.atomId.value)
                        val flow = loadItem(playlistId, null, content.slug, item.collectionFor())
                            .map { playlist ->
                                item to playlist
                            }
                        flow
                    }
                }
            }

            // The map is keyed by item and emits only after every inner flow has emitted at least
            // once.
            combine(flows) { flowsArray ->
                flowsArray.toMap()
            }
        }
    }
}
