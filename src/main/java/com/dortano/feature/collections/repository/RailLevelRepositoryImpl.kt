/*
 * Implements rail level fetching by reading a single Store keyed by the input.
 */
package com.dortano.feature.collections.repository

import app.catalog2.Section
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.collections.models.GetRailLevelInput
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class RailLevelRepositoryImpl(
    private val getRailLevelStore: Store<GetRailLevelInput, Section>,
) : RailLevelRepository {
    /**
     * Requests cached data without forcing a refresh, so a cached Section is served as it is;
     * unlike the personalised rails, consecutive equal results are not dropped with
     * distinctUntilChanged.
     */
    override fun getRailLevel(
        input: GetRailLevelInput,
    ): Flow<Result<Section, Throwable>> =
        getRailLevelStore.stream(StoreReadRequest.cached(input, refresh = false))
            .filterLoading()
            .toResult()
}
