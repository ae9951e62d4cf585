/*
 * Copies the four rating display fields from the DTO into the Rating model unchanged.
 */
package app.mapping3

import app.catalog2.Rating
import app.shortform.RatingDto

fun RatingDto.toRatingModel() : Rating = Rating(
    display = this.display,
    pictogram = this.pictogram,
    ratingSystemLogo = this.ratingSystemLogo,
    ratingSystemDescription = this.ratingSystemDescription
)
