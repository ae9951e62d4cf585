/*
 * Loads the first tilesToPrefetch tiles of a collection rail and maps each loaded Content through
 * fetcher, collecting the non-null results into a list.
 */
package com.dortano.feature.browse.prefetch

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import com.dortano.core.lazyload.dispatchItems
import com.dortano.core.lazyload.take
import logging.Log2

class RailTilePrefetcher : TilePrefetcher {

    override fun <T : Any> prefetchTiles(
        rail: CollectionRail,
        fetcher: (Content) -> T?,
        tilesToPrefetch: Int,
    ): List<T> = buildList {
        // Tiles that fail to load are only logged, and a fetcher that returns null is skipped, so
        // the list can be shorter than tilesToPrefetch. The list holds what dataAction added
        // before dispatchItems returned.
        rail.tiles.take(tilesToPrefetch)
            .dispatchItems(
                loadingAction = { index, key ->
                    Log2.debug(tag = "PDP") { "Requesting Tile with key=$key for PDP prefetch" }

                    rail.tiles.loadItemAt(index)
                },
                errorAction = { _, key -> Log2.debug(tag = "PDP") { "Unable to fetch Tile with key=$key for PDP prefetch" } },
                dataAction = { _, content -> fetcher(content)?.also(::add) },
            )
    }
}
