/*
 * Marks dorvenia tiles with whether their unboundId is in the my-stuff uuid set, and emits again
 * whenever that set changes. A single tile is mapped directly. For a lazy list, one flow is
 * combined per loaded item, and the enriched tiles are written back by id.
 */
package com.galratec.feature.dorvenia.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.mapLoaded
import com.dortano.feature.mystuff.usecase.GetMyStuffUuidsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

@Instrumented
internal class WatchlistEnricherImpl(
    private val getAllMyStuffUuids: GetMyStuffUuidsUseCase,
) : TileStreamSource {
    override fun observeTile(tile: DorveNiaUiModel?): Flow<DorveNiaUiModel?> {
        // A null tile yields a single null and never subscribes to the uuid stream.
        if (tile == null) return flowOf(null)
        return getAllMyStuffUuids().mapLatest { uuids ->
            val isInWatchlist = uuids.contains(tile.unboundId)
            tile.withWatchlistState(isInWatchlist)
        }
    }

    @Suppress("USELESS_CAST")
    override fun observeTileList(
        lazyList: LazyItemList<DorveNiaUiModel>,
    ): Flow<LazyItemList<DorveNiaUiModel>> = getAllMyStuffUuids().flatMapLatest { uuids ->
        (
            combine(
                lazyList.filterIsInstance<LazyItem.LoadedItem<DorveNiaUiModel>>()
                    .map { item ->
                        val isInWatchlist = uuids.contains(item.value.unboundId)
                        // Each flowOf emits once, so combine emits one list per uuid set.
                        // flatMapLatest drops the previous combine when the uuids change.
                        flowOf(
                            item.value.withWatchlistState(isInWatchlist),
                        )
                    },
            ) { tiles ->
                // Replace each loaded item with its enriched counterpart, matched by id
                lazyList.mapLoaded { lazy ->
                    tiles.firstOrNull { it.id == lazy.id }
                }
            }
            ) as Flow<LazyItemList<DorveNiaUiModel>>
    }
}
