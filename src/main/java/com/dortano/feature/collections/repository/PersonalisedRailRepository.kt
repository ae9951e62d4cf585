package com.dortano.feature.collections.repository

import app.catalog2.AssetListResponse
import com.dortano.feature.collections.models.ContinueWatchingRailInput
import com.dortano.feature.collections.models.GetMyStuffRailInput
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreRequest

/**
 * This repository is used to fetch the personalised rails.
 */
interface PersonalisedRailRepository {

    /**
     * Clear the cache for the continue watching and my stuff rails.
     */
    suspend fun clearCache()

    /**
     * Fetches the My Stuff rail
     */
    fun getMyStuffRail(request: StoreRequest<GetMyStuffRailInput>): Flow<Result<AssetListResponse, Throwable>>

    /**
     * Clear the cache for the continue watching rail.
     */
    suspend fun clearContinueWatchingRailCache()

    /**
     * Fetches the Continue Watching rail
     */
    fun getContinueWatchingRail(request: StoreRequest<ContinueWatchingRailInput>): Flow<Result<AssetListResponse, Throwable>>
}
