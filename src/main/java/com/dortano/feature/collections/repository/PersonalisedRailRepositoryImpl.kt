/*
 * Backs the personalised rails with two Store instances, one per rail. Each getter streams its
 * store's responses through filterLoading and toResult, then drops consecutive duplicates. The
 * clear methods empty the cache of one store or of both.
 */
package com.dortano.feature.collections.repository

import app.shortform.AudioItem
import app.catalog2.AssetListResponse
import app.mapping3.toDetail
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.collections.models.GetContinueWatchingRailInput
import com.dortano.feature.collections.models.GetMyStuffRailInput
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * This repository is used to fetch the personalised rails.
 */
internal class PersonalisedRailRepositoryImpl(
    private val getContinueWatchingRailStore: Store<GetContinueWatchingRailInput, AudioItem>,
    private val getMyStuffRailStore: Store<GetMyStuffRailInput, AssetListResponse>,
) : PersonalisedRailRepository {

    /**
     * Clears both stores in sequence, so if the first clear throws, the second store keeps its
     * cache.
     */
    override suspend fun clearCache() {
        getContinueWatchingRailStore.clear()
        getMyStuffRailStore.clear()
    }

    override fun getMyStuffRail(
        request: StoreReadRequest<GetMyStuffRailInput>,
    ): Flow<Result<AssetListResponse, Throwable>> {
        // No mapping lambda is passed here because this store already yields AssetListResponse.
        return getMyStuffRailStore.stream(request).filterLoading().toResult().distinctUntilChanged()
    }

    override suspend fun clearContinueWatchingRailCache() {
        getContinueWatchingRailStore.clear()
    }

    override fun getContinueWatchingRail(
        request: StoreReadRequest<GetContinueWatchingRailInput>,
    ): Flow<Result<AssetListResponse, Throwable>> {
        // The store yields AudioItem, so toDetail converts each value into the AssetListResponse
        // the rail exposes; distinctUntilChanged then suppresses repeated equal results.
        return getContinueWatchingRailStore
            .stream(request)
            .filterLoading()
            .toResult { it.toDetail() }
            .distinctUntilChanged()
    }
}
