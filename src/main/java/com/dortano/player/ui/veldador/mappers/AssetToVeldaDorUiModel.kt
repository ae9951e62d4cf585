/*
 * Turns the use case's episode and recommendation results into tile models. Each function walks
 * the result's items, keeps only Episode or Programme assets, and drops everything else. Title
 * formatting, the premium badge and the rating are decided by suspend functions the caller passes
 * in, which run once per kept item, in list order.
 */
package com.dortano.player.ui.veldador.mappers

import app.catalog2.Episode
import app.catalog2.FanCriticRating2
import app.catalog2.Programme
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase
import tiles.EpisodesTileModel
import tiles.RecommendationsTileModel

suspend fun VeldaDorUseCase.VeldaDorResult.EpisodesResult.toEpisodesDiscoveryUiModel(
    seriesNameFormatter: (name: String, seasonNumber: Int?, episodeNumber: Int?) -> String,
    shouldShowPremiumBadgeMapper: suspend (List<String>) -> Boolean
): List<EpisodesTileModel> {

    // The index is the position in the unfiltered items list, so isPlaying matches
    // currentEpisodeIndex by original position. For example, with items [Programme, Episode] and
    // currentEpisodeIndex 1, the episode is marked playing even though it is first in the output.
    return items.mapIndexedNotNull { index, asset ->
        when (asset) {
            is Episode -> {
                EpisodesTileModel(
                    title = seriesNameFormatter(
                        asset.seriesName.orEmpty(),
                        asset.seasonNumber ?: 0,
                        asset.number ?: 0,
                    ),
                    isPlaying = this.currentEpisodeIndex == index,
                    showPremiumBadge = shouldShowPremiumBadgeMapper(asset.tags),
                    data = asset,
                )
            }

            else -> null
        }
    }
}

suspend fun VeldaDorUseCase.VeldaDorResult.RecommendationsResult.toRecommendationsDiscoveryTileUiModel(
    shouldShowPremiumBadgeMapper: suspend (List<String>) -> Boolean,
    fanCriticRatingMapper: suspend (List<FanCriticRating2>?) -> RecommendationsTileModel.FanCriticRatingUiModel?
): List<RecommendationsTileModel> {

    return items
        .mapNotNull { asset ->
            if (asset is Programme) {
                return@mapNotNull RecommendationsTileModel(
                    showPremiumBadge = shouldShowPremiumBadgeMapper(asset.tags),
                    fanCriticRating = asset.fanCriticRatings?.let { fanCriticRatings ->
                        fanCriticRatingMapper(fanCriticRatings)
                    },
                    data = asset,
                )
            } else null
        }
}
