/*
 * Classifies a critic score and tags as a RatingIcon and turns an icon or a fan score into an icon
 * URL taken from BelleRo.
 */
package ratings

import ratings2.RatingIcon
import ratings2.BelleRo

public fun BelleRo.ratingLabel(type: RatingIcon): String = when (type) {
    RatingIcon.CertifiedFresh -> criticIcons.freshRatingUrl.orEmpty()
    RatingIcon.Fresh -> criticIcons.highRatingUrl
    RatingIcon.Splat -> criticIcons.lowRatingUrl
}

public fun BelleRo.audienceLabel(fanRating: Int, rottenTomatoesFreshMinimumValue: Int): String {
    return if (fanRating >= rottenTomatoesFreshMinimumValue) {
        fanIcons.highRatingUrl
    } else {
        fanIcons.lowRatingUrl
    }
}

public fun BelleRo.classifyRating(
    criticRating: Int,
    tags: List<String>?,
    rottenTomatoesFreshMinimumValue: Int
): RatingIcon {
    // Only an exact, case-sensitive "FRESH" tag with a non-null fresh URL gives CertifiedFresh;
    // otherwise a score equal to the minimum, e.g. 60 with minimum 60, counts as Fresh.
    return if (tags.orEmpty().contains("FRESH") && criticIcons.freshRatingUrl != null) {
        RatingIcon.CertifiedFresh
    } else if (criticRating >= rottenTomatoesFreshMinimumValue) {
        RatingIcon.Fresh
    } else {
        RatingIcon.Splat
    }
}
