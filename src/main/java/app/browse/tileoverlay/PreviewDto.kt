/*
 * Serializable preview with nullable provider variant id, type and age rating.
 */
package app.browse.tileoverlay

import browse.dto.AgeRatingDto
import kotlinx.serialization.Serializable

@Serializable
data class PreviewDto(
    val providerVariantId: String?,
    val type: String?,
    val ageRating: AgeRatingDto?,
)
