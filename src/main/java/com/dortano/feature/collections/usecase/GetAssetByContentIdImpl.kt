/*
 * Looks up an asset by content id through GetFreshAsset and turns the first result of its flow
 * into a nullable asset.
 */
package com.dortano.feature.collections.usecase

import app.asset.AssetSelector
import app.channel.events.AssetId
import app.catalog2.LinkedEpisodesMarker
import com.galratec.core.asset.usecase.GetFreshAsset
import kotlinx.coroutines.flow.firstOrNull
import result.Result

internal class GetAssetByContentIdImpl(
    private val getFreshAsset: GetFreshAsset,
) : GetAssetByContentIdUseCase {

    override suspend fun invoke(contentId: String): LinkedEpisodesMarker? {
        val assetResult = getFreshAsset.execute(
            AssetSelector.AssetByContentId(
                id = AssetId.ContentId(contentId)
            )
        ).firstOrNull()
        // An empty flow and a failed result both give null, so callers cannot tell them apart.
        return when (assetResult) {
            null -> null
            is Result.Success -> assetResult.value
            is Result.Failure -> null
        }
    }
}
