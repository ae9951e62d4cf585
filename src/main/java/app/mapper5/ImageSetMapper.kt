/*
 * Turns a TargetAudienceDto into an AgeRating, or null when it carries nothing.
 */
package app.mapper5

import app.catalog2.AgeRating
import dto.TargetAudienceDto

private fun hasAnyValue(vararg values: String?): Boolean {
    return values.any { it != null }
}

fun TargetAudienceDto.toImageSet(): AgeRating? {
    // Only null counts as missing, so an empty string still produces a rating.
    if (!hasAnyValue(id, pictogram, ratingSystemLogo, ratingSystemDescription)) return null

    return AgeRating(
        display = id,
        pictogram = pictogram,
        ratingSystemLogo = ratingSystemLogo,
        ratingSystemDescription = ratingSystemDescription,
    )
}
