/*
 * Declares the suspend contract that turns an optional list of ratings into a tile rating model,
 * or null.
 */
package com.dortano.player.ui.veldador.mappers

import app.catalog2.FanCriticRating2
import tiles.RecommendationsTileModel

/**
 * Maps fan/critic ratings to a [RecommendationsTileModel.FanCriticRatingUiModel].
 */
interface FanCriticRatingMapper {
    suspend fun invoke(
        ratings: List<FanCriticRating2>?,
    ): RecommendationsTileModel.FanCriticRatingUiModel?
}
