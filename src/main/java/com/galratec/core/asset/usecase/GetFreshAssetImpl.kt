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
 * Get a fresh asset using the contentSegments from the [GetContentSegmentsForRSNUseCase]
 */
class GetFreshAssetImpl(
    private val assetRepository: ContentReader,
    private val getContentRSNUseCase: GetContentSegmentsForRSNUseCase
) : GetFreshAsset {

    /**
     * Fetches the user content segments if the input has none and then executes the [getAssetInput]
     * @param getAssetInput details of the asset to retrieve
     */
    override fun execute(getAssetInput: AssetSelector): Flow<Result<LinkedEpisodesMarker, ActionError>> =
        flow {
            // Segments already on the input win; the segments use case is called only when they
            // are null, and only once the flow is collected.
            val contentSegments = getAssetInput.userContentSegments
                ?: getContentRSNUseCase.execute()

            val input = getAssetInput.copyWithContent(contentSegments)
            // A fresh request skips the cached value and goes to the source, so use this after an
            // initial value is already cached.
            val request = StoreReadRequest.fresh(
                input
            )

            // All values from the repository flow are passed on, converted to Result.
            emitAll(assetRepository.readContent(request).toResult())
        }
}
