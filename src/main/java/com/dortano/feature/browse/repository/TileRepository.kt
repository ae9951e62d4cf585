/*
 * Declares tile reads: a flow of rail contents driven by a store read request, a flow of
 * action-menu tile details found by tile, rail and page ids, suspend fetches of one asset or
 * series, and prefetch calls.
 */
package com.dortano.feature.browse.repository

import app.catalog.model.ActionsMenuTileWithRenderHint
import app.catalog.model.Content
import com.dortano.feature.browse.GetTileInput
import com.dortano.feature.browse.RefreshTileInput
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

interface TileRepository {
    fun getRailItems(request: StoreReadRequest<GetTileInput>): Flow<Result<List<Content>, Throwable>>
    suspend fun getAssetDetail(input: RefreshTileInput): Result<Content, Throwable>
    fun getTileDetails(
        tileId: String,
        railId: String,
        pageId: String,
    ): Flow<Result<ActionsMenuTileWithRenderHint, Throwable>>
    suspend fun getSeries(providerSeriesId: String): Result<Content, Throwable>
    /**
     * The prefetch calls return no Result, so callers get no value or failure back from them.
     */
    suspend fun prefetchSeries(providerSeriesId: String)
    suspend fun prefetchVariant(providerVariantId: String)
}
