/*
 * Holds an age rating's display text, pictogram, and rating-system logo and description for
 * serialization, all nullable.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.AgeRatingDto")
data class AgeRatingDto(
    val display: String?,
    val pictogram: String?,
    val ratingSystemLogo: String?,
    val ratingSystemDescription: String?
)
