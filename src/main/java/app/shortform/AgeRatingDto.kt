/*
 * Serializable age-rating data: display text, pictogram and rating-system logo and description,
 * each nullable.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.AgeRatingDto")
data class AgeRatingDto(
    val display: String?,
    val pictogram: String?,
    val ratingSystemLogo: String?,
    val ratingSystemDescription: String?,
)
