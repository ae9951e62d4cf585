/*
 * Copies an age rating DTO's four display fields into AgeRating.
 */
package app.mapping3

import app.shortform.AgeRatingDto
import app.catalog2.AgeRating

fun AgeRatingDto.toTag() = AgeRating(display, pictogram, ratingSystemDescription, ratingSystemLogo)
