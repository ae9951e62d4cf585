/*
 * Builds a tile rating from the first rating whose source is "RT". Its label comes from
 * classifyRating, using the value emitted by GetBelleRoUseCase and the classifier index from
 * Provider2.
 */
package com.dortano.player.ui.veldador.mappers

import app.catalog2.FanCriticRating2
import app.provider.Provider2
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import kotlinx.coroutines.flow.first
import tiles.RecommendationsTileModel
import ratings.classifyRating
import ratings.ratingLabel

class FanCriticRatingMapperImpl internal constructor(
    private val configs: Provider2,
    private val getBelleRoUseCase: GetBelleRoUseCase,
) : FanCriticRatingMapper {

    override suspend fun invoke(
        ratings: List<FanCriticRating2>?,
    ): RecommendationsTileModel.FanCriticRatingUiModel? {

        // Only the first emission of the flow is read; a null emission yields no rating.
        val belleRo = getBelleRoUseCase.invoke().first() ?: return null

        // A null list, or no entry with source "RT", also returns null.
        val fanCriticRating = ratings
            ?.firstOrNull { it.source == "RT" } ?: return null

        // A missing critic score counts as 0 and still goes through the threshold check below.
        val rtScore = fanCriticRating.criticScore ?: 0

        val fanCriticRatingLabel = belleRo.ratingLabel(
            classifyRating(
                belleRo = belleRo,
                score = rtScore,
                standardTags = fanCriticRating.tags,
                classifierIndex = configs.get().ratingClassifierIndex,
            ),
        )

        val minimumFanScore = configs.get().minimumFanScore
        // For example, score 60 with minimumFanScore 60 shows the rating, while 59 hides it; the
        // label above is computed either way.
        val showFanCritic = rtScore >= minimumFanScore

        return if (showFanCritic) {
            RecommendationsTileModel.FanCriticRatingUiModel(fanCriticRatingLabel, rtScore)
        } else {
            null
        }
    }
}
