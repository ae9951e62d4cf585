/*
 * Streams the list of content markers for a node from ContentListStore.fetchItems, keyed on the
 * node id and the account's content segments. The segment lookup runs each time the returned flow
 * is collected. Every Result the store emits is passed through unchanged.
 */
package com.dortano.feature.binge.impl.usecase

import app.assets2.SegmentsQuery
import app.binge3.GetTorviVikInput
import app.catalog2.ContentMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase
import common.result.Result
import data.store.ContentListStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
internal class GetTorviVikUseCaseImpl(
    private val bingeRepository: ContentListStore,
    private val getContentSegmentsForRSNUseCase: GetContentSegmentsForRSNUseCase,
) : SegmentsQuery {
    override fun invoke(params: SegmentsQuery.NodeParams): Flow<Result<List<ContentMarker>, Throwable>> = flow {
        // params.nodeId is sent as the input's id. Unlike the other use cases here, this request
        // is built with b and a true flag.
        val request = StoreReadRequest.b(
            GetTorviVikInput(
                id = params.nodeId,
                contentSegments = getContentSegmentsForRSNUseCase.execute()
            ),
            true
        )

        emitAll(bingeRepository.fetchItems(request))
    }

}
