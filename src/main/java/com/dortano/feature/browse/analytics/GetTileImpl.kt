/*
 * Loads the content for a tile and picks the source by service key. A missing or blank key reads
 * the cached item by id, and any other key fetches the live channel entry. Cache failures are
 * logged and turned into null.
 */
package com.dortano.feature.browse.analytics

import app.catalog.model.Content
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase
import logging.Log
import app.report.ErrorReport
import common.result.Result

public class GetTileImpl(
    private val getCachedTileUseCase: GetItemUseCase,
    private val getLiveChannelTile: FetchServiceUseCase,
) : GetTile {
    override suspend operator fun invoke(id: String, serviceKey: String?): Content? {
        val query =
            if (serviceKey.isNullOrBlank()) {
                // A null from the cache use case returns null at once, without logging.
                getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(id))) ?: return null
            } else {
                // The live channel result is returned as is and skips the Result handling below.
                return getLiveChannelTile.fetch(FetchServiceUseCase.FetchKey.ServiceKey(serviceKey))
            }

        return when (query) {
            is Result.Success -> {
                query.value
            }
            is Result.Failure -> {
                // Wraps the failure in a BrowseException and logs it under the Browse tag before
                // giving null.
                Log.error(ErrorReport(), BrowseException(query.error), "Browse") { cacheErrorMessage() }
                null
            }
        }
    }

    private fun cacheErrorMessage() = "Couldn't fetch cached tile"
}
