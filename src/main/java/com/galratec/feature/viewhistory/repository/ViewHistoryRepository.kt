package com.galratec.feature.viewhistory.repository

import app.catalog.model.TileOverlay
import app.history.ViewHistoryInput
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * Source of view-history tile overlays; clear also removes persisted rows, invalidate only drops
 * store entries.
 */
interface ViewHistoryRepository {

    /**
     * Clear the store of all entries.
     */
    suspend fun clear()

    /**
     * Clears all entries held by the store.
     */
    suspend fun invalidate()

    /**
     * Stream the resultant [ViewHistory] maps from the internal [Store].
     */
    fun observe(request: StoreReadRequest<ViewHistoryInput>): Flow<Result<Map<String, TileOverlay>, Throwable>>
}
