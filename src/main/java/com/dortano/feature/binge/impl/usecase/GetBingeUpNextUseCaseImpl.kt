/*
 * Streams a single up-next item for an id, read through RelatedStore.fetchRelated with the
 * account's content segments. Unlike the carousel lookup, callers cannot supply segments:
 * getContentSegmentsForRSNUseCase is always queried, once for each collection of the flow.
 */
package com.dortano.feature.binge.impl.usecase

import app.assets2.AssetByIdQuery
import app.binge3.GetBingeUpNextInput
import app.catalog2.LinkedEpisodesMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase
import common.result.Result
import data.store.RelatedStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
internal class GetBingeUpNextUseCaseImpl(
    private val bingeRepository: RelatedStore,
    private val getContentSegmentsForRSNUseCase: GetContentSegmentsForRSNUseCase,
) : AssetByIdQuery {
    override fun invoke(params: AssetByIdQuery.IdParams): Flow<Result<LinkedEpisodesMarker, Throwable>> = flow {
        // Builds a cached read request with refresh set to false. It is keyed on the id and on the
        // segments just looked up.
        val request = StoreReadRequest.cached(
            GetBingeUpNextInput(
                id = params.id,
                contentSegments = getContentSegmentsForRSNUseCase.execute()
            ),
            false
        )

        emitAll(bingeRepository.fetchRelated(request))
    }
}
