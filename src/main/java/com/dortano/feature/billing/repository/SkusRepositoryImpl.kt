/*
 * Reads the SKU list once from a Store5 store. The stream for the given request passes through
 * filterLoading and dataValueOrNull, then MappedSkusFlow and SkusFlowCollector map each result to
 * its skus, and only the first emission is returned.
 */
package com.dortano.feature.billing.repository

import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.feature.billing.usecase.SkuListResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

@com.newrelic.agent.android.instrumentation.Instrumented
public class SkusRepositoryImpl(
    private val skusStore: Store<Unit, SkuListResult>,
) : ProductIdsStore {
    /**
     * first() suspends until one value arrives, then cancels the stream; it throws if the stream
     * completes without emitting. A null result gives null, not an empty list.
     */
    override suspend fun fetchProductIds(storeRequest: StoreReadRequest<Unit>): List<String>? =
        skusStore
            .stream(storeRequest)
            .filterLoading()
            .dataValueOrNull()
            .let { MappedSkusFlow(it) }
            .first()
}

// Emits the SKU list of each store result, or null when there is no result.
internal class MappedSkusFlow(private val flow: Flow<SkuListResult?>) : Flow<List<String>?> {
    /**
     * Each collect call starts a fresh collection of the wrapped flow, with SkusFlowCollector
     * translating every value before it reaches the collector.
     */
    override suspend fun collect(collector: FlowCollector<List<String>?>) =
        flow.collect(SkusFlowCollector(collector))
}

internal class SkusFlowCollector(private val collector: FlowCollector<List<String>?>) :
    FlowCollector<SkuListResult?> {
    override suspend fun emit(value: SkuListResult?) = collector.emit(value?.skus)
}
