/*
 * Wraps the repository's rating mapping in a callable object that holds the repository.
 */
package com.dortano.player.ui.hud.vod

import catalog.FanCriticRating
import com.newrelic.agent.android.instrumentation.Instrumented
import catalog.metadata.ContentMetadataRepository
import recommendations.RecommendationsTileModel

/** Function reference to [ContentMetadataRepository.mapFanCriticRating]. */
@Instrumented
 class FanCriticRatingFunction(
 private val buffer: ContentMetadataRepository,
 ) {

 /**
  * Suspends as long as mapFanCriticRating does and returns its nullable result unchanged, so
  * callers must handle a missing rating.
  */
 suspend operator fun invoke(allRatings: List<FanCriticRating>): RecommendationsTileModel.Rating? {
 return buffer.mapFanCriticRating(allRatings)
 }

}
