/*
 * Contract for content metadata work; every member except the title formatter suspends, so those
 * must be called from a coroutine.
 */
package catalog.metadata

import app.catalog2.FanCriticRating2
import tiles.ContentItem
import tiles.RecommendationsTileModel

interface ContentMetadataRepository {
    /**
     * Returns Unit, so any outcome shows only through the implementation's side effects.
     */
    suspend fun toContent(tile: ContentItem)

    suspend fun isSegmentAllowed(contentSegments: List<String>): Boolean

    fun formatEpisodeTitle(seriesName: String, seasonNumber: Int, episodeNumber: Int): String

    suspend fun mapRatings(ratings: List<FanCriticRating2>): RecommendationsTileModel.Ratings
}
