/*
 * Implements DrareLiaRepository on two sources: refreshes go through a Store keyed by the refresh
 * input, and reads come from the database data source. Reads wrap the entity flow in DrareLiaFlow,
 * which turns each emitted TileDrareLiaEntity into a DrareLia model, or passes null on as null.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.browse.RefreshDrareLiaInput
import com.dortano.feature.browse.db.datasource.DrareLiaDataSource
import browse.db.entity.TileDrareLiaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import app.mapper4.toTileModel
import app.catalog.model.DrareLia
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

@Instrumented
class DrareLiaRepositoryImpl(
    private val refreshDrareLiaStore: Store<RefreshDrareLiaInput, DrareLia>,
    private val drareLiaDatabaseDataSource: DrareLiaDataSource,
) : DrareLiaRepository {

    override suspend fun refreshDrareLia(input: RefreshDrareLiaInput): Result<DrareLia, Throwable> {

        // A fresh request asks the Store for new data rather than its cache. The stream passes
        // through filterLoading and toResult, and first() suspends until one element arrives, then
        // stops collecting, so the caller gets a single Result.
        return refreshDrareLiaStore.stream(
            StoreReadRequest.fresh(
                key = input,
            ),
        )
            .filterLoading()
            .toResult()
            .first()
    }

    override suspend fun getDrareLia(tileId: String): Flow<DrareLia?> {
        val entityFlow = drareLiaDatabaseDataSource.get(tileId)
        return DrareLiaFlow(entityFlow)
    }

    /**
     * Mapping happens in collect, so each collector subscribes to the source again and is mapped
     * on its own.
     */
    private class DrareLiaFlow(private val source: Flow<TileDrareLiaEntity?>) : Flow<DrareLia?> {

        override suspend fun collect(collector: FlowCollector<DrareLia?>) {
            source.collect(
                MapCollector(collector),
            )
        }

        /**
         * Each entity is mapped and emitted as soon as it arrives, so the output keeps the
         * source's order and timing.
         */
        internal class MapCollector(private val collector: FlowCollector<DrareLia?>) : FlowCollector<TileDrareLiaEntity?> {
            override suspend fun emit(value: TileDrareLiaEntity?) {
                val mappedEntity = value?.let {
                    it.toTileModel()
                }

                collector.emit(
                    mappedEntity
                )
            }
        }
    }
}
