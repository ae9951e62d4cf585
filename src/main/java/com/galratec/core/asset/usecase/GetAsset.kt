package com.galratec.core.asset.usecase

import app.asset.AssetSelector
import app.catalog2.LinkedEpisodesMarker
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import result.Result

/**
 * Get an asset using the contentSegments from the [GetContentSegmentsForRSNUseCase]
 */
interface GetAsset {
    /**
     * Fetches the user content segments if the input has none and then executes the [getAssetInput]
     * @param getAssetInput details of the asset to retrieve
     * @param refresh whether to refresh the data
     */
    fun execute(
        getAssetInput: AssetSelector,
        refresh: Boolean,
    ): Flow<Result<LinkedEpisodesMarker, ActionError>>
}
