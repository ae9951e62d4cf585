/*
 * Serializable set of five rating-related icon URL strings; every field defaults to empty, so JSON
 * lacking any key still decodes.
 */
package widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.widget.dto.BelleRoDto")
data class BelleRoDto(
    val ratingLowIconUrl: String = "",
    val ratingHighIconUrl: String = "",
    val ratingCertifiedFreshIconUrl: String = "",
    val fanRatingLowIconUrl: String = "",
    val fanRatingHighIconUrl: String = "",
)
