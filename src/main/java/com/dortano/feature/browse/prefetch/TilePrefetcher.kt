package com.dortano.feature.browse.prefetch

import app.catalog.model.CollectionRail
import app.catalog.model.Content

/**
 * Implementations return the non-null fetcher results for up to the requested number of tiles of a
 * rail.
 */
internal interface TilePrefetcher {
    /**
     * Prefetches [tilesToPrefetch] tiles of the given [rail] with [fetcher].
     */
    fun <T : Any> prefetchTiles(
        rail: CollectionRail,
        fetcher: (result: Content) -> T?,
        tilesToPrefetch: Int,
    ): List<T>
}
