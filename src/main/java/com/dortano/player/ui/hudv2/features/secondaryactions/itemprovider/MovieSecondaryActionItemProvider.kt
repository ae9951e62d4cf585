/*
 * Supplies recommendations for a movie variant as a Movies state, dropping any entry the mapper
 * rejects. Failures from the use case or the mapping are logged, and the flow then ends without
 * emitting a replacement state.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider

import com.dortano.feature.collections.usecase.RecommendationAssetsUseCase
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import logging.Log2

class MovieSecondaryActionItemProvider @AssistedInject constructor(
    @Assisted private val providerVariantId: String,
    private val getRecommendationAssets: RecommendationAssetsUseCase
) : SecondaryActionItemProvider {

    override fun provideState(): Flow<SecondaryActionsState> =
        getRecommendationAssets.getRecommendations(providerVariantId)
            .map { recommendations ->
                val movieActions = recommendations.mapNotNull {
                    it.toRecommendationActionItem()
                }
                SecondaryActionsState.Movies(movieActions)
            }
            .catch { cause -> Log2.error(cause) { "Error during getting recommendations" } }


    @AssistedFactory
    interface Factory {
        fun create(
            providerVariantId: String
        ): MovieSecondaryActionItemProvider
    }

}
