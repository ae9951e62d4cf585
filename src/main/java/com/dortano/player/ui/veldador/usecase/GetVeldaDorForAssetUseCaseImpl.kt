/*
 * Resolves what a player rail shows for a request. Each params variant is gated by its own feature
 * flag. When the flag is off, a single empty result is emitted and the collections use cases are
 * never called. When the flag is on, the upstream flow is mapped so that each emission becomes the
 * matching result type.
 */
package com.dortano.player.ui.veldador.usecase

import app.channel.events.AssetId
import com.dortano.feature.collections.usecase.RecommendationAssetsUseCase
import com.dortano.feature.collections.usecase.SeriesUseCase
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase.VeldaDorParams
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase.VeldaDorResult
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Implementation of [VeldaDorUseCase]
 */
class GetVeldaDorForAssetUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val getSeriesEpisodesUseCase: SeriesUseCase,
    private val getRecommendationsAssets: RecommendationAssetsUseCase
) : VeldaDorUseCase {

    /**
     * The when is exhaustive over the sealed params, so adding a params subtype requires a new
     * branch here.
     */
    override fun invoke(params: VeldaDorParams): Flow<VeldaDorResult> {
        return when (params) {
            is VeldaDorParams.Recommendations -> {
                if(!featureFlags.isEnabled(FeatureFlag2.PlayerRecsRailMovies)) {
                    // flowOf emits this one empty result and then completes, so collectors still
                    // receive a value.
                    flowOf(VeldaDorResult.Recommendations(emptyList()))
                } else {
                    getRecommendationsAssets.getRecommendations(params.providerVariantId)
                        .map { assets ->
                            VeldaDorResult.Recommendations(
                                assets = assets
                            )
                        }
                }
            }
            is VeldaDorParams.Episodes -> {
                if (!featureFlags.isEnabled(FeatureFlag2.PlayerRecsRailSeries)) {
                    // The disabled path reports a null current index, while the enabled path
                    // yields -1 when no episode matches.
                    flowOf(VeldaDorResult.Episodes(emptyList(), null))
                } else {
                    // The raw series id is wrapped as a channel asset id before fetching.
                    val series = getSeriesEpisodesUseCase.fetchSeries(AssetId.ChannelAssetId(params.providerSeriesId))
                    series.map { episodes ->
                        val currentIndex =
                            episodes.indexOfFirst { it.providerVariantId == params.currentProviderVariantId }
                        // indexOfFirst returns -1 when nothing matches. For example, variant ids
                        // [a, b, c] with current b give 1, and a null current id gives -1 unless
                        // an episode's id is also null.
                        VeldaDorResult.Episodes(episodes, currentIndex)
                    }
                }
            }
        }
    }
}
