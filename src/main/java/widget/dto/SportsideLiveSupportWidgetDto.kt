/*
 * Serializable widget payload: optional image and string-keyed genre images, both null when absent
 * from input.
 */
package widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.widget.dto.SportsideLiveSupportWidgetDto")
data class SportsideLiveSupportWidgetDto(
    val image: String? = null,
    val genres: Map<String, GenreImageDto>? = null,
)
