package com.dortano.feature.browse.mapper.data

import appconfig.AppConfig
import app.catalog.model.CriticsRating
import app.catalog.model.FansRating
import app.fetchable.TileFetchableEntity
import ratings2.BelleRo
import ratings.audienceLabel
import ratings.classifyRating
import ratings.ratingLabel

/**
 * Provides all the required data to create a Ratings.
 *
 * @param configurations app configs.
 * @param belleRo the rating logos, if any.
 */
public data class RatingMapperData(
    private val belleRo: BelleRo?,
    private val configurations: AppConfig
) {

    /**
     * Map a [TileFetchableEntity] to a [TileRatings]
     *
     * return null in case belleRo being null.
     * return null in case TileFetchableEntity.fanCriticRating has no "RT" rating.
     *
     * return ratings created with tile.
     */
    public fun mapRatings(
        tile: TileFetchableEntity
    ): TileRatings? {
        if (belleRo == null) { return null }

        // Only the first "RT" entry is used; any other source is ignored and gives no ratings.
        val tomatoRating = tile.fanCriticRating.find { it.source == "RT" } ?: return null

        // A missing critic score is treated as 0 for classification and labels, but the critics
        // rating is dropped below.
        val criticScore = tomatoRating.criticScore ?: 0

        // The icon is derived from the score, tags and the fresh threshold, so a missing score
        // classifies as 0.
        val ratingIcon = belleRo.classifyRating(
            criticScore,
            tomatoRating.tags,
            configurations.freshRatingThreshold()
        )

        val criticsRatingText = belleRo.ratingLabel(ratingIcon)

        val fanScore = tomatoRating.fanScore ?: 0

        val fanAudienceText = belleRo.audienceLabel(fanScore, configurations.freshRatingThreshold())

        // Opinion is set only at or above the opinion threshold, e.g. 85 with threshold 60 keeps
        // 85, 40 gives null.
        val criticsRatings = CriticsRating(
            iconType = ratingIcon.toRatingState(),
            iconUrl = criticsRatingText,
            rating = criticScore,
            filteredRating = criticScore.takeIf { it >= configurations.ratingOpinionThreshold() }
        ).takeIf { tomatoRating.criticScore != null }

        // Dropped entirely when the fan score is null, even though a 0 score was used to build it.
        val fansRatings = FansRating(
            iconUrl = fanAudienceText,
            rating = fanScore,
            filteredRating = fanScore.takeIf { it >= configurations.ratingOpinionThreshold() }
        ).takeIf { tomatoRating.fanScore != null }

        return TileRatings(
            criticsRating = criticsRatings,
            fansRating = fansRatings
        )
    }
}
