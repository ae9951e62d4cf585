package com.galratec.core.asset.usecase

import app.asset.AssetSelector
import app.asset.copyWithContent
import app.catalog2.LinkedEpisodesMarker
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase
import content2.ContentReader
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import result.Result

/**
 * Get an asset using the contentSegments from the [GetContentSegmentsForRSNUseCase]
 */
class GetAssetImpl(
    private val assetRepository: ContentReader,
    private val getContentRSNUseCase: GetContentSegmentsForRSNUseCase
) : GetAsset {

    /**
     * Fetches the user content segments if the input has none and then executes the [getAssetInput]
     * @param getAssetInput details of the asset to retrieve
     * @param refresh whether to refresh the data
     */
    override fun execute(
        getAssetInput: AssetSelector,
        refresh: Boolean
    ): Flow<Result<LinkedEpisodesMarker, ActionError>> = flow {
        // Segments already on the input are used as given; the segments use case runs only when
        // they are null, and it runs inside the flow, so nothing is fetched until the flow is
        // collected.
        val contentSegments = getAssetInput.userContentSegments
            ?: getContentRSNUseCase.execute()

        // The request key carries the resolved segments, so the same asset with different segments
        // is read as a separate entry.
        val input = getAssetInput.copyWithContent(contentSegments)
        val request =
            StoreReadRequest.cached(input, refresh)

        // Every value the repository emits is forwarded as a Result until that flow completes.
        emitAll(assetRepository.readContent(request).toResult())
    }
}
