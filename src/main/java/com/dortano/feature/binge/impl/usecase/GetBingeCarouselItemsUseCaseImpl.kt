/*
 * Builds a related-content read request for a carousel from an id and content segments, then
 * streams the store's results as a flow. The segment lookup and the store call run only when the
 * flow is collected, once for each collector.
 */
package com.dortano.feature.binge.impl.usecase

import app.assets2.SegmentRepository
import app.binge3.GetBingeCarouselInput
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
internal class GetBingeCarouselItemsUseCaseImpl(
    private val bingeRepository: RelatedStore,
    private val getContentSegmentsForRSNUseCase: GetContentSegmentsForRSNUseCase
) : SegmentRepository {

    /**
     * A null contentSegments is replaced by the segments from getContentSegmentsForRSNUseCase. An
     * empty list is not null, so it is passed on unchanged.
     */
    override fun fetchSegments(
        id: String,
        contentSegments: List<String>?,
    ): Flow<Result<List<LinkedEpisodesMarker>, Throwable>> = flow {
        val request = StoreReadRequest.a(
            GetBingeCarouselInput(
                id = id,
                contentSegments = contentSegments ?: getContentSegmentsForRSNUseCase.execute()
            ),
            false
        )

        // Every Result from fetchRelatedList, whether success or failure, is forwarded to the
        // collector as is.
        emitAll(bingeRepository.fetchRelatedList(request))
    }
}
