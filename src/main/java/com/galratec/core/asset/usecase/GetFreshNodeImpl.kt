package com.galratec.core.asset.usecase

import app.asset.GetNodeInput
import app.catalog2.MenuItem2
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase
import content2.ContentReader
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import result.Result

/**
 * Get a fresh node using the contentSegments from the [GetContentSegmentsForRSNUseCase]
 */
class GetFreshNodeImpl(
    private val assetRepository: ContentReader,
    private val getContentSegmentsForRSNUseCase: GetContentSegmentsForRSNUseCase
) : GetFreshNode {

    /**
     * Gets a fresh [MenuItem2] based on the [id] using the contentSegments from the [GetContentSegmentsForRSNUseCase]
     */
    override fun execute(id: String): Flow<Result<MenuItem2, ActionError>> = flow {
        // Segments are always fetched again here, since the input carries only the id; this
        // happens on each collection of the flow.
        val contentSegments = getContentSegmentsForRSNUseCase.execute()
        // The read is a fresh request, so it bypasses any cached node; values are forwarded
        // unchanged.
        emitAll(
            assetRepository.readSchedule(
                StoreReadRequest.fresh(
                    GetNodeInput(id, contentSegments = contentSegments)
                )
            )
        )

    }
}
