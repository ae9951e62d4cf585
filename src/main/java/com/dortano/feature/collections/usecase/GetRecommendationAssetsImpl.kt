/*
 * Turns a provider variant id into a stream of recommendation lists. It asks GetFreshAsset for the
 * asset with recommendations attached, then maps each emitted result to that asset's
 * recommendations. Failures and unsupported asset types become empty lists.
 */
package com.dortano.feature.collections.usecase

import app.asset.AssetSelector
import app.channel.events.AssetId
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.SingleLiveEvent
import app.report.ErrorReport
import com.galratec.core.asset.usecase.GetFreshAsset
import result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.Log2

class GetRecommendationAssetsImpl(
    private val getFreshAsset: GetFreshAsset,
) : RecommendationAssetsUseCase {
    override fun getRecommendations(providerVariantId: String): Flow<List<LinkedEpisodesMarker>> {
        // Wraps the raw id as a content asset id and asks for recommendation content alongside the
        // asset.
        val assetSelector = AssetSelector.AssetByProviderVariantId(
            id = AssetId.ContentAssetId(providerVariantId),
            additionalContent = AssetSelector.AssetByProviderVariantId.AdditionalContent.RecommendationsAdditionalContent,
        )
        return getFreshAsset.execute(assetSelector)
            .map {
                when (it) {
                    is Result.Success -> {
                        // Only Programme, SingleLiveEvent and Series carry recommendations here; a
                        // null list or any other type yields an empty list.
                        when (val asset = it.value) {
                            is Programme -> asset.recommendations.orEmpty()
                            is SingleLiveEvent -> asset.recommendations.orEmpty()
                            is Series -> asset.recommendations.orEmpty()
                            else -> emptyList()
                        }
                    }

                    is Result.Failure -> {
                        // The error is logged at info level rather than rethrown, so a failed
                        // fetch looks like an asset with no recommendations.
                        Log2.info(ErrorReport(), it.error) { "Failed to retrieve recommendations for asset with providerVariantId:$providerVariantId" }
                        emptyList()
                    }
                }
            }
    }
}
