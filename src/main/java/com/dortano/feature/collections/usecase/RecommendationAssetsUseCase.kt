/*
 * Contract for streaming the recommendation list of an asset found by its provider variant id.
 */
package com.dortano.feature.collections.usecase

import app.catalog2.LinkedEpisodesMarker
import kotlinx.coroutines.flow.Flow

interface RecommendationAssetsUseCase {
    fun getRecommendations(providerVariantId: String): Flow<List<LinkedEpisodesMarker>>
}
