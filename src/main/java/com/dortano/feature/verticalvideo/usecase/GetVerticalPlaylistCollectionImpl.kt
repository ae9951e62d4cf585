package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.emptyItemList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.catalog.model.RailDefinition
import app.catalog.model.WatchVerticalRailItemDto

public class GetVerticalPlaylistCollectionImpl : GetVerticalPlaylistCollection {

    @OptIn(ExperimentalCoroutinesApi::class)
    fun mergeInnerItemsWithCollections(
        playlistItems: Flow<LazyItemList<WatchVerticalRailItemDto>>,
    ): Flow<Map<LazyItem<WatchVerticalRailItemDto>, Pair<RailDefinition?, LazyItemList<WatchVerticalRailItemDto>>>> {
        // flatMapLatest drops the combined flows of the previous list whenever a new item list
        // arrives, so stale playlists stop loading.
        return playlistItems.flatMapLatest {
            val flows = it.map { item ->
                when (item) {
                    // Items that are not loaded yet get no collection and an empty item list
                    is LazyItem.LoadingItem, is LazyItem.ErrorItem ->
                        flowOf(item to (null to emptyItemList()))
                    is LazyItem.LoadedItem -> {
                        val content = item.value
                        val playlistId = RailDefinition.ContentId.create(content.atomId.value)
                        // Each loaded item loads its own playlist by atom id and slug, so one slow
                        // playlist delays the whole map.
                        val flow = loadItem(playlistId, null, content.slug, item.collectionFor())
                            .map { playlist ->
                                item to playlist
                            }
                        flow
                    }
                }
            }

            // The map emits only after every per-item flow has emitted at least once, and its
            // entries follow the list order.
            combine(flows) { flowsArray ->
                flowsArray.toMap()
            }
        }
    }
}
