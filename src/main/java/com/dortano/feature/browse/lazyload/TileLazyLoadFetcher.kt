/*
 * Fetches tiles by key for lazy loading: it runs the tile update use case once per batch and turns
 * the outcome into a result for each key.
 */
package com.dortano.feature.browse.lazyload

import app.catalog.model.Content
import com.dortano.core.lazyload.LazyLoad
import com.dortano.feature.browse.usecase.UpdateTileUseCase

class TileLazyLoadFetcher(
    private val updateTilesUseCase: UpdateTileUseCase,
) : LazyLoad.Fetcher<Content> {
    /**
     * Keys are used as content ids. For keys ["a","b"] where only "a" comes back, "a" maps to
     * Success and "b" to Error. If the call itself fails, every key gets Error.
     */
    override suspend fun fetch(keys: List<String>): Map<String, LazyLoad.Result> =
        updateTilesUseCase.invoke(UpdateTileUseCase.Params(keys.map { Content.Id(it) }))
            .getOrNull()
            ?.map { it.id.value }
            ?.let { updatedSlugs ->
                keys.associateWith { key ->
                    if (updatedSlugs.contains(key)) {
                        LazyLoad.Result.Success
                    } else {
                        LazyLoad.Result.Error(Throwable("Could not find tile $key"))
                    }
                }
            }
            ?: keys.associateWith { LazyLoad.Result.Error(Throwable("Could not find tile $keys")) }
}
