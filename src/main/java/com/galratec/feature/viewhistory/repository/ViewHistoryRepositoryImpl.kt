/*
 * Backs the view-history repository with a Store for fetched results and a database data source
 * for stored rows. clear wipes both, invalidate wipes only the Store, and observe turns Store
 * responses into results that hold a tile-overlay map keyed by string.
 */
package com.galratec.feature.viewhistory.repository

import app.catalog.model.TileOverlay
import app.history.ViewHistoryOutput
import app.history.ViewHistoryInput
import common.result.Result
import com.galratec.feature.viewhistory.db.datasource.ViewHistoryDatabaseDataSource
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.toResultWithNullableData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class ViewHistoryRepositoryImpl(
    private val store: Store<ViewHistoryInput, ViewHistoryOutput>,
    private val databaseDataSource: ViewHistoryDatabaseDataSource,
    private val dispatcherProvider: DispatcherProvider
) : ViewHistoryRepository {

    /**
     * The Store is cleared first and the database delete follows, both on the main dispatcher; if
     * store.clear throws, deleteAll never runs and the rows remain.
     */
    override suspend fun clear() {
        withContext(dispatcherProvider.main()) {
            store.clear()
            databaseDataSource.deleteAll()
        }
    }

    override suspend fun invalidate() {
        withContext(dispatcherProvider.main()) {
            // Only the Store's entries are dropped; databaseDataSource is not touched here.
            store.clear()
        }
    }

    /**
     * distinctUntilChanged drops any result equal to the one just before it, for example two
     * emissions in a row that map to the same overlay map.
     */
    override fun observe(request: StoreReadRequest<ViewHistoryInput>): Flow<Result<Map<String, TileOverlay>, Throwable>> {
        // A null ViewHistoryOutput maps to an empty overlay map, so observers never see null data.
        return store.stream(request).toResultWithNullableData { viewHistory ->
            viewHistory?.tileOverlays ?: emptyMap()
        }.distinctUntilChanged()
    }

}
