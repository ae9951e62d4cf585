package com.dortano.feature.collections.repository

import app.catalog2.AssetListResponse
import com.dortano.feature.collections.models.GetContinueWatchingRailInput
import com.dortano.feature.collections.models.GetMyStuffRailInput
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * This repository is used to fetch the personalised rails.
 */
internal interface PersonalisedRailRepository {

    /**
     * Clear the cache for the continue watching and my stuff rails.
     */
    suspend fun clearCache()

    /**
     * Fetches the My Stuff rail
     */
    fun getMyStuffRail(request: StoreReadRequest<GetMyStuffRailInput>): Flow<Result<AssetListResponse, Throwable>>

    /**
     * Clear the cache for the continue watching rail.
     */
    suspend fun clearContinueWatchingRailCache()

    /**
     * Fetches the Continue Watching rail
     */
    fun getContinueWatchingRail(request: StoreReadRequest<GetContinueWatchingRailInput>): Flow<Result<AssetListResponse, Throwable>>
}
