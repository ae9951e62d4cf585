package com.galratec.core.asset.usecase

import app.asset.AssetSelector
import app.catalog2.LinkedEpisodesMarker
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import result.Result

/**
 * Gets a fresh asset, bypassing the cached value
 * Fetches the user content segments if the input has none and then executes the [AssetSelector]
 *
 * Use this if you have already cached the initial value
 */
interface GetFreshAsset {


    /**
     * Fetches the user content segments if the input has none and then executes the [getAssetInput]
     * @param getAssetInput details of the asset to retrieve
     */
    fun execute(
        getAssetInput: AssetSelector,
    ): Flow<Result<LinkedEpisodesMarker, ActionError>>
}
