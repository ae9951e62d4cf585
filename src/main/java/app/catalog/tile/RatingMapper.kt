/*
 * Turns a list of fan/critic ratings into a Rating for tile display, using the thresholds and
 * logos from RatingsData.
 */
package app.catalog.tile

import app.catalog2.FanCriticRating2
import app.tiles3.FreshnessRating
import ratings.classifyRating
import ratings.ratingLabel
import ratings2.RatingIcon

private fun RatingIcon.toIconType(): FreshnessRating {
    return when (this) {
        RatingIcon.Splat -> FreshnessRating.Splat
        RatingIcon.Fresh -> FreshnessRating.Fresh
        RatingIcon.CertifiedFresh -> FreshnessRating.CertifiedFresh
    }
}

fun List<FanCriticRating2>.buildRating(ratingsData: RatingsData?): Rating? {
    // Without RatingsData or a logo source there is no rating at all.
    val logos = ratingsData?.belleRo ?: return null
    val rating = this
        .firstOrNull { it.source == "RT" }
        ?: return null

    // A missing critic score counts as 0. For example, with minRatingPercentageValue 60, a score
    // of 45 still gets an icon but filteredRating is null.
    val score = rating.criticScore ?: 0
    val icon = logos.classifyRating(
        score,
        rating.tags,
        ratingsData.rottenTomatoesFreshMinimumValue,
    )
    val label = logos.ratingLabel(icon)

    return Rating(
        iconType = icon.toIconType(),
        iconUrl = label,
        filteredRating = if (score >= ratingsData.minRatingPercentageValue) score else null,
    )
}
