/*
 * Copies the four age-rating fields unchanged between the stored entity, the DTO and the catalog
 * model, with no defaults or checks.
 */
package app.mapper4

import app.catalog.model.AgeRating
import browse.db.entity.AgeRatingEntity

/**
 * The preview mappers call this for the nested rating, so a rating read here has no field altered.
 */
fun AgeRatingEntity.toWxDimension(): AgeRating = AgeRating(
    display = display,
    pictogram = pictogram,
    ratingSystemLogo = ratingSystemLogo,
    ratingSystemDescription = ratingSystemDescription
)

/**
 * The DTO's display is stored as display, the reverse of toWxDimension.
 */
fun browse.dto.AgeRatingDto.toLxDimension(): AgeRatingEntity = AgeRatingEntity(
    display = display,
    pictogram = pictogram,
    ratingSystemLogo = ratingSystemLogo,
    ratingSystemDescription = ratingSystemDescription
)
